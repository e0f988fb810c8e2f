package navigation

import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.quote.optionchain.OptionChainFragment
import scrip.Scrip2
import javax.inject.Inject

/** Opens the option chain of a scrip's options over the shown page; back returns to it. No page id names it. */
class OptionChainNavigator @Inject constructor(private val pages: PageNavigator) {

    fun openOptionChain(scrip: Scrip2) = pages.show(
        OptionChainFragment().apply {
            arguments = bundleOf(ARG_EXCHANGE_CODE to scrip.exchangeCode, ARG_SCRIP_CODE to scrip.scripCode, ARG_SYMBOL to scrip.symbol)
        },
        TAG
    )

    companion object {
        const val TAG = "optionChain"
        const val ARG_EXCHANGE_CODE = "exchangeCode"
        const val ARG_SCRIP_CODE = "scripCode"
        const val ARG_SYMBOL = "symbol"
    }
}
