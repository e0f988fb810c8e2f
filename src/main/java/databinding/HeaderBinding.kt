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

/** View binding of quote_option_header.xml. */
class HeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val tvScripName: TextView = rootView.findViewById(R.id.tvScripName)
    val tvExchange: TextView = rootView.findViewById(R.id.tvExchange)
    val spExchange: Spinner = rootView.findViewById(R.id.spExchange)
    val tvSector: TextView = rootView.findViewById(R.id.tvSector)
    val coachMarkTop: View = rootView.findViewById(R.id.coachMarkTop)
    val spExpiry: Spinner = rootView.findViewById(R.id.spExpiry)
    val spOptionType: Spinner = rootView.findViewById(R.id.spOptionType)
    val spStrikePrice: Spinner = rootView.findViewById(R.id.spStrikePrice)
    val tvOptionChain: TextView = rootView.findViewById(R.id.tvOptionChain)
    val coachMarkBottom: View = rootView.findViewById(R.id.coachMarkBottom)
    val tvPrice: TextView = rootView.findViewById(R.id.tvPrice)
    val tvChange: InvestorTickerTextView = rootView.findViewById(R.id.tvChange)
    val tvTime: TextView = rootView.findViewById(R.id.tvTime)
    val layoutChart: View = rootView.findViewById(R.id.layoutChart)
    val chart: LineChart = rootView.findViewById(R.id.chart)
    val chartProgressbar: ProgressBar = rootView.findViewById(R.id.chartProgressbar)
    val ivFullScreen: ImageView = rootView.findViewById(R.id.ivFullScreen)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HeaderBinding(view)
    }
}
