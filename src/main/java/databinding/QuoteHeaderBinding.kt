/*
 * Binds the futures quote header by looking up each view in a property initializer, so all
 * fourteen lookups run when bind creates the object. QuoteFutureBinding reaches them through its
 * header property. The header holds title and exchange texts, exchange and expiry spinners, two
 * anchor views, sector and name texts, a ticker text and a date. It also has a chart block with
 * its line chart, progress bar and full screen icon.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView
import com.github.mikephil.charting.charts.LineChart

/** View binding of quote_future_header.xml. */
class QuoteHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvExchange: TextView = rootView.findViewById(R.id.tvExchange)
    val spExchange: Spinner = rootView.findViewById(R.id.spExchange)
    val spExpiry: Spinner = rootView.findViewById(R.id.spExpiry)
    val topAnchor: View = rootView.findViewById(R.id.topAnchor)
    val bottomAnchor: View = rootView.findViewById(R.id.bottomAnchor)
    val tvSector: TextView = rootView.findViewById(R.id.tvSector)
    val tvName: TextView = rootView.findViewById(R.id.tvName)
    val tickerView: InvestorTickerTextView = rootView.findViewById(R.id.tickerView)
    val tvDate: TextView = rootView.findViewById(R.id.tvDate)
    val layoutChart: View = rootView.findViewById(R.id.layoutChart)
    val chart: LineChart = rootView.findViewById(R.id.chart)
    val chartProgressbar: ProgressBar = rootView.findViewById(R.id.chartProgressbar)
    val ivFullScreen: ImageView = rootView.findViewById(R.id.ivFullScreen)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = QuoteHeaderBinding(view)
    }
}
