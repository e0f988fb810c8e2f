/*
 * Maps a tab code to its title resource; any other code gets the bond title.
 */
package quotepager

import com.calrirex.mobile.R

/** The tab's title. */
fun QuoteItem.translate(): Int = when (code) {
    QuoteItemMapper.CASH -> R.string.quote_tab_cash
    QuoteItemMapper.FUTURE -> R.string.quote_tab_future
    QuoteItemMapper.OPTION -> R.string.quote_tab_option
    else -> R.string.quote_tab_bond
}
