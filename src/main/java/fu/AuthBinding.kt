/*
 * Binds the authentication screen's fingerprint icon and text, the "or" separator, the OTP button
 * and the progress bar by id, once, on a root that must be a LinearLayout, since bind casts it.
 */
package fu

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R

/** The views of layout fragment_authenctication that the code reads, bound by id like a generated view binding. */
class AuthBinding private constructor(
    private val rootView: LinearLayout,
    val ivFingerPrint: ImageView,
    val txtFingerPrint: TextView,
    val txtOr: TextView,
    val btnOtpAuth: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java call bind as a static method on the class.
         */
        @JvmStatic
        fun bind(view: View) = AuthBinding(
            view as LinearLayout,
            view.findViewById(R.id.ivFingerPrint),
            view.findViewById(R.id.txtFingerPrint),
            view.findViewById(R.id.txtOr),
            view.findViewById(R.id.btnOtpAuth),
            view.findViewById(R.id.progressBar)
        )
    }
}
