/*
 * Wraps an inflated quote_cash_header view and finds its eighteen child views once, when bind
 * builds the binding; getRoot returns the view passed in. QuoteCashBinding builds one of these
 * from the view with id header inside its own layout, so these lookups run whenever that binding
 * is built.
 */
package if0

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView
import com.github.mikephil.charting.charts.LineChart

/** View binding of quote_cash_header.xml. */
class HeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val tvSymbol: TextView = rootView.findViewById(R.id.tvSymbol)
    val tvExchange: TextView = rootView.findViewById(R.id.tvExchange)
    /**
     * tvExchange and spExchange are both bound here; nothing in the binding decides which of them
     * the screen uses.
     */
    val spExchange: Spinner = rootView.findViewById(R.id.spExchange)
    val tvSector: TextView = rootView.findViewById(R.id.tvSector)
    val tvTag: TextView = rootView.findViewById(R.id.tvTag)
    val tagIndicator: View = rootView.findViewById(R.id.tagIndicator)
    val tvPrice: TextView = rootView.findViewById(R.id.tvPrice)
    /**
     * An InvestorTickerTextView from the core UI text views, not a plain TextView.
     */
    val ticker: InvestorTickerTextView = rootView.findViewById(R.id.ticker)
    val tvDate: TextView = rootView.findViewById(R.id.tvDate)
    val tvDetails: TextView = rootView.findViewById(R.id.tvDetails)
    /**
     * detailsHeader, detailsFooter, chartsHeader and chartsFooter are typed as plain Views, so
     * only general View calls reach them through this binding.
     */
    val detailsHeader: View = rootView.findViewById(R.id.detailsHeader)
    val detailsFooter: View = rootView.findViewById(R.id.detailsFooter)
    val layoutChart: View = rootView.findViewById(R.id.layoutChart)
    val chartsHeader: View = rootView.findViewById(R.id.chartsHeader)
    val chartsFooter: View = rootView.findViewById(R.id.chartsFooter)
    /**
     * A LineChart from the MPAndroidChart library; chartProgressbar is a separate progress bar
     * just for the chart.
     */
    val chart: LineChart = rootView.findViewById(R.id.chart)
    val chartProgressbar: ProgressBar = rootView.findViewById(R.id.chartProgressbar)
    val ivFullScreen: ImageView = rootView.findViewById(R.id.ivFullScreen)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HeaderBinding(view)
    }
}
