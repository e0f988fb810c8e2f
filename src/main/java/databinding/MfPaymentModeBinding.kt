package databinding

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_payment_mode.xml: the payment mode's label, its info button and its drop-down. */
class MfPaymentModeBinding private constructor(private val rootView: View) : ViewBinding {
    val tvPaymentModeLabel: TextView = rootView.findViewById(R.id.tvPaymentModeLabel)
    val ivInfo: ImageView = rootView.findViewById(R.id.ivInfo)
    val spinnerPaymentMode: Spinner = rootView.findViewById(R.id.spinnerPaymentMode)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = MfPaymentModeBinding(view)
    }
}
