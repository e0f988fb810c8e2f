/*
 * Gathers the order preview's scrip header views into one object, so callers can fill in the
 * symbol, description, prices, day high and low, and best bid and ask, and wire the depth button,
 * without their own lookups. All nine views are fetched once, when bind runs.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** The order preview's scrip header: name, live price and change, day's range, best bid and ask, depth button. */
class LlScripInfoBinding private constructor(
    private val rootView: View,
    val tvTradeSymbol: TextView,
    val tvDescription: TextView,
    val tvLastPrice: TextView,
    val priceBar: InvestorTickerTextView,
    val tvHigh: TextView,
    val tvLow: TextView,
    val tvBidPrice: TextView,
    val tvAskPrice: TextView,
    val btnDepth: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Every lookup uses requireViewById, so any absent id throws at bind time; the price_bar
         * view must also be an InvestorTickerTextView.
         */
        fun bind(view: View) = LlScripInfoBinding(
            view, view.requireViewById(R.id.tv_trade_symbol), view.requireViewById(R.id.tv_description),
            view.requireViewById(R.id.tv_last_price), view.requireViewById(R.id.price_bar), view.requireViewById(R.id.tv_high),
            view.requireViewById(R.id.tv_low), view.requireViewById(R.id.tv_bid_price), view.requireViewById(R.id.tv_ask_price),
            view.requireViewById(R.id.btn_depth)
        )
    }
}
