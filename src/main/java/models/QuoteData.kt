package models

import com.calrirex.trading.core.trade.Exchange
import scrip.Scrip2
import scrips.FundamentalSection

/**
 * The option tab's data: the pickers' lists ([header]), the contract the page was opened on
 * ([selection]) and the underlying's price ([currentPrice], 0 when unknown).
 */
data class QuoteData(val header: Header, val selection: Selection, val currentPrice: Double) {

    data class Header(val title: String, val exchanges: List<OptionExchangeItem>)

    /** The opened contract; for an underlying ([optionType] UNDERLYING) its exchange and expiry are the nearest options'. */
    data class Selection(
        val scrip: Scrip2,
        val exchange: Exchange,
        val expiry: String,
        val optionType: FundamentalSection,
        val strikePrice: Double
    )
}
