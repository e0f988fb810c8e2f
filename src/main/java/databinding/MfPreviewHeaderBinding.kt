package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.transactions.mfpreview.NavTextView

/** View binding of mf_preview_header.xml: the scheme, the transaction, the NAV and the amount of an order to confirm. */
class MfPreviewHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val schemeName: TextView = rootView.findViewById(R.id.schemeName)
    val transactionType: TextView = rootView.findViewById(R.id.transactionType)
    val nav: NavTextView = rootView.findViewById(R.id.nav)
    val amount: TextView = rootView.findViewById(R.id.amount)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = MfPreviewHeaderBinding(view)
    }
}
