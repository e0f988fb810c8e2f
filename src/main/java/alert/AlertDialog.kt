package alert

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Tells the user [message]; its OK button calls [onActionClick] with true, its [negativeText] button (when given) with false. */
fun Context.showAlertDialog(
    message: String,
    cancelable: Boolean = true,
    negativeText: String? = null,
    onActionClick: (isPositive: Boolean) -> Unit
): AlertDialog =
    AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(android.R.string.ok) { _, _ -> onActionClick(true) }
        .apply { negativeText?.let { setNegativeButton(it) { _, _ -> onActionClick(false) } } }
        .show()
