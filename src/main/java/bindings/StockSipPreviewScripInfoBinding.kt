/*
 * Finds the scrip block's views once by id under the root given to bind: the depth button, symbol,
 * description, tvLtp, the InvestorTickerTextView quote view, and the ask and bid texts.
 * StockSipOrderPreviewBinding builds one from its llScripInfo view, so this root is that nested
 * container.
 */
package bindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** The stock SIP preview's scrip block: symbol, description, live price, bid/ask and the depth button. */
class StockSipPreviewScripInfoBinding private constructor(private val rootView: View) : ViewBinding {

    val btnDepth: View = rootView.findViewById(R.id.btnDepth)
    val tvSymbol: TextView = rootView.findViewById(R.id.tvSymbol)
    val tvDescription: TextView = rootView.findViewById(R.id.tvDescription)
    val tvLtp: TextView = rootView.findViewById(R.id.tvLtp)
    val quoteView: InvestorTickerTextView = rootView.findViewById(R.id.quoteView)
    val tvAsk: TextView = rootView.findViewById(R.id.tvAsk)
    val tvBid: TextView = rootView.findViewById(R.id.tvBid)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = StockSipPreviewScripInfoBinding(view)
    }
}
