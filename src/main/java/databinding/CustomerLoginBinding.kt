/*
 * Binds the customer login screen from a layout whose root must be a ScrollView. It covers the
 * user id and password fields, the message text, the OTP auto-read view, the forgot-password text
 * and assist image, the login button with its progress bar, and the new-customer and guest
 * options.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import otp.AutoReadOtpView

/** The views of layout fragment_customer_login that the code reads, bound by id like a generated view binding. */
class CustomerLoginBinding private constructor(
    private val rootView: ScrollView,
    val userIdField: TextInputEditText,
    val passwordLayout: TextInputLayout,
    val edClientPass: TextInputEditText,
    val messageText: TextView,
    val autoReadOtp: AutoReadOtpView,
    val txtForgotPass: TextView,
    val imgPinkAssist: ImageView,
    val btnLogin: Button,
    val progressBar: ProgressBar,
    val tvNewCustomer: TextView,
    val btnOpenAccount: Button,
    val llGuest: LinearLayout,
    val tvGuest: TextView,
    val guestButton: Button
) : ViewBinding {

    /**
     * Overrides getRoot with the narrower return type ScrollView, which an override of a method
     * returning View may do, so callers get the scroll view without a cast.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * The root is cast first, before any lookup, so a root that is not a ScrollView throws
         * ClassCastException. findViewById returns null for a missing id rather than throwing.
         */
        @JvmStatic
        fun bind(view: View) = CustomerLoginBinding(
            view as ScrollView,
            view.findViewById(R.id.userIdField),
            view.findViewById(R.id.passwordLayout),
            view.findViewById(R.id.edClientPass),
            view.findViewById(R.id.messageText),
            view.findViewById(R.id.autoReadOtp),
            view.findViewById(R.id.txtForgotPass),
            view.findViewById(R.id.imgPinkAssist),
            view.findViewById(R.id.btnLogin),
            view.findViewById(R.id.progressBar),
            view.findViewById(R.id.tvNewCustomer),
            view.findViewById(R.id.btnOpenAccount),
            view.findViewById(R.id.llGuest),
            view.findViewById(R.id.tvGuest),
            view.findViewById(R.id.guestButton)
        )
    }
}
