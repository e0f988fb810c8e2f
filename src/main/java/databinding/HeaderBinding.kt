package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** View binding of mf_transaction_header.xml: the scheme a transaction form is for, its NAV and change. */
class HeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val tvSchemeName: TextView = rootView.findViewById(R.id.tvSchemeName)
    val tvSubtitle: TextView = rootView.findViewById(R.id.tvSubtitle)
    val tvNavValue: TextView = rootView.findViewById(R.id.tvNavValue)
    val tvChngPerChange: InvestorTickerTextView = rootView.findViewById(R.id.tvChngPerChange)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = HeaderBinding(inflater.inflate(R.layout.mf_transaction_header, null, false))
    }
}
