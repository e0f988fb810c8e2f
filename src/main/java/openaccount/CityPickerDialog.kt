package openaccount

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.calrirex.login_ui.R
import model.ProfileStatus

/**
 * Tells a user whose mobile number has an application in progress ([status]) and asks whether to
 * go on with a partner; shown once its callback is set.
 */
class CityPickerDialog(private val context: Context, private val status: ProfileStatus) {

    interface Callback {
        fun onConfirmed()

        fun onDismissed()
    }

    private var dialog: AlertDialog? = null

    fun setCallback(callback: Callback) {
        dialog = AlertDialog.Builder(context)
            .setMessage(R.string.profile_status_message)
            .setCancelable(false)
            .setPositiveButton(R.string.button_continue) { _, _ -> callback.onConfirmed() }
            .setNegativeButton(R.string.cancel) { _, _ -> callback.onDismissed() }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
