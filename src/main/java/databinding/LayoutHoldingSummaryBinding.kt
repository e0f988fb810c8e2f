/*
 * Binds the holding summary views. The root is passed twice, so it serves as both rootView and
 * flHoldingSummary.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** View binding of layout_holding_summary.xml; its root is the summary (flHoldingSummary), whatever id an include gives it. */
class LayoutHoldingSummaryBinding private constructor(
    private val rootView: View,
    val flHoldingSummary: View,
    val txtHoldingCount: TextView,
    val tickerHoldingValue: InvestorTickerTextView,
    val ivFilter: ImageView,
    val ivCircle: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutHoldingSummaryBinding(
            view, view, view.findViewById(R.id.txtHoldingCount),
            view.findViewById(R.id.tickerHoldingValue), view.findViewById(R.id.ivFilter), view.findViewById(R.id.ivCircle)
        )
    }
}
