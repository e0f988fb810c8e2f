/*
 * Binds the e-sign step's two options, OTP and offline, each with a container, a layout and a
 * checkbox. It also binds the PDF text and the terms checkbox with its TextInputLayout.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_ekyc_kra_esign_screen that the e-sign step reads, found by id. */
class EkycKraEsignBinding(private val rootView: View) : ViewBinding {
    /**
     * Looked up in declaration order as the constructor runs. The public constructor takes only
     * the root, so calling it does the same as calling bind.
     */
    @JvmField val otpEsignContainer: View = rootView.findViewById(R.id.otp_esign_container)
    @JvmField val llEsignOtp: LinearLayout = rootView.findViewById(R.id.ll_esign_otp)
    @JvmField val cbOtpEsign: CheckBox = rootView.findViewById(R.id.cb_otp_esign)
    @JvmField val offlineEsignContainer: View = rootView.findViewById(R.id.offline_esign_container)
    @JvmField val llOffline: LinearLayout = rootView.findViewById(R.id.ll_offline)
    @JvmField val cbOfflineEsign: CheckBox = rootView.findViewById(R.id.cb_offline_esign)
    @JvmField val tvPdf: TextView = rootView.findViewById(R.id.tv_pdf)
    @JvmField val tilTermsCondition: TextInputLayout = rootView.findViewById(R.id.til_terms_condition)
    @JvmField val cbTermsCondition: CheckBox = rootView.findViewById(R.id.cb_terms_condition)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): EkycKraEsignBinding = EkycKraEsignBinding(view)
    }
}
