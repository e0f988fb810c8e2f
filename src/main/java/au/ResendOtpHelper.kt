/*
 * Shows a yes/no dialog; only Yes runs the callback.
 */
package au

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.calrirex.login_ui.R

/** Asks the user before another OTP is sent. */
object ResendOtpHelper {

    fun requestResendOtp(fragment: Fragment, onConfirmed: () -> Unit) {
        // No dismisses the dialog without calling back, and so does cancelling it with back or an
        // outside tap.
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(R.string.resend_otp_confirm)
            .setPositiveButton(R.string.yes) { _, _ -> onConfirmed() }
            .setNegativeButton(R.string.no, null)
            .show()
    }
}
