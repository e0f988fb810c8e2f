/*
 * View binding for the stock SIP action-bar layout: inflate builds the root view, and each field
 * looks its view up once, when the binding is built.
 */
package topbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** The stock SIP form's action-bar view: the scrip, its live price and depth, and the depth and quote buttons. */
class StockSipTopViewBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * A layout without one of these ids makes construction fail, because the lookup's null cannot
     * go into a non-null field.
     */
    val txtTitle: TextView = rootView.findViewById(R.id.txtTitle)
    val txtSubtitle: TextView = rootView.findViewById(R.id.txtSubtitle)
    val btnDepth: View = rootView.findViewById(R.id.btnDepth)
    val btnGetQuote: View = rootView.findViewById(R.id.btnGetQuote)
    val txtSymbol: TextView = rootView.findViewById(R.id.txtSymbol)
    val txtQuoteDetails: TextView = rootView.findViewById(R.id.txtQuoteDetails)
    val priceChangeView: InvestorTickerTextView = rootView.findViewById(R.id.priceChangeView)
    val txtExchange: TextView = rootView.findViewById(R.id.txtExchange)
    val txtInstrument: TextView = rootView.findViewById(R.id.txtInstrument)
    val txtAsk: TextView = rootView.findViewById(R.id.txtAsk)
    val txtBid: TextView = rootView.findViewById(R.id.txtBid)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent and not attached, so the caller must add the root itself, and no
         * parent layout params apply.
         */
        fun inflate(inflater: LayoutInflater) = StockSipTopViewBinding(inflater.inflate(R.layout.stock_sip_top_view, null, false))
    }
}
