package alert

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Tells the user [message]; its OK button calls [onActionClick] with true. */
fun Context.showAlertDialog(
    message: String,
    cancelable: Boolean = true,
    onActionClick: (isPositive: Boolean) -> Unit
): AlertDialog =
    AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(android.R.string.ok) { _, _ -> onActionClick(true) }
        .show()
