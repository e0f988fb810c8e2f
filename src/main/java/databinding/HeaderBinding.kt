package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView
import com.github.mikephil.charting.charts.LineChart

/**
 * View binding of the header layouts the code binds under this one name: quote_option_header.xml
 * (the option quote's header) and mf_transaction_header.xml (the scheme a transaction form is for).
 * Each view is found when first read, so a binding reads only the views of its own layout.
 */
class HeaderBinding private constructor(private val rootView: View) : ViewBinding {
    private fun <T : View> view(id: Int) = lazy { rootView.findViewById<T>(id) }

    val tvScripName: TextView by view(R.id.tvScripName)
    val tvExchange: TextView by view(R.id.tvExchange)
    val spExchange: Spinner by view(R.id.spExchange)
    val tvSector: TextView by view(R.id.tvSector)
    val coachMarkTop: View by view(R.id.coachMarkTop)
    val spExpiry: Spinner by view(R.id.spExpiry)
    val spOptionType: Spinner by view(R.id.spOptionType)
    val spStrikePrice: Spinner by view(R.id.spStrikePrice)
    val tvOptionChain: TextView by view(R.id.tvOptionChain)
    val coachMarkBottom: View by view(R.id.coachMarkBottom)
    val tvPrice: TextView by view(R.id.tvPrice)
    val tvChange: InvestorTickerTextView by view(R.id.tvChange)
    val tvTime: TextView by view(R.id.tvTime)
    val layoutChart: View by view(R.id.layoutChart)
    val chart: LineChart by view(R.id.chart)
    val chartProgressbar: ProgressBar by view(R.id.chartProgressbar)
    val ivFullScreen: ImageView by view(R.id.ivFullScreen)
    val tvSchemeName: TextView by view(R.id.tvSchemeName)
    val tvSubtitle: TextView by view(R.id.tvSubtitle)
    val tvNavValue: TextView by view(R.id.tvNavValue)
    val tvChngPerChange: InvestorTickerTextView by view(R.id.tvChngPerChange)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HeaderBinding(view)

        fun inflate(inflater: LayoutInflater) = HeaderBinding(inflater.inflate(R.layout.mf_transaction_header, null, false))
    }
}
