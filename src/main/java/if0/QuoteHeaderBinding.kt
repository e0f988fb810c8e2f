/*
 * Wraps an inflated quote header and looks up each child view once, at bind time, so callers reach
 * them as fields rather than by id. The symbol and exchange labels, the series label with its
 * spinner, the change ticker and the chart with its full-screen icon all come from the same root.
 * getRoot returns that root unchanged.
 */
package if0

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView
import com.github.mikephil.charting.charts.LineChart

/** View binding of quote_bond_header.xml. */
class QuoteHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each property is non-null, so binding a view that lacks one of these ids throws during
     * construction instead of leaving a null field.
     */
    val tvSymbol: TextView = rootView.findViewById(R.id.tvSymbol)
    val tvExchange: TextView = rootView.findViewById(R.id.tvExchange)
    val tvSeries: TextView = rootView.findViewById(R.id.tvSeries)
    val spSeries: Spinner = rootView.findViewById(R.id.spSeries)
    val tvSector: TextView = rootView.findViewById(R.id.tvSector)
    val tvPrice: TextView = rootView.findViewById(R.id.tvPrice)
    val tvChange: InvestorTickerTextView = rootView.findViewById(R.id.tvChange)
    val tvTime: TextView = rootView.findViewById(R.id.tvTime)
    val llChart: View = rootView.findViewById(R.id.llChart)
    val chart: LineChart = rootView.findViewById(R.id.chart)
    val ivFullScreen: ImageView = rootView.findViewById(R.id.ivFullScreen)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = QuoteHeaderBinding(view)
    }
}
