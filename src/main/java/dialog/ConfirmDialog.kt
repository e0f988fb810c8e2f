package dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Asks the user to confirm [messageId]: [onActionClick] gets true for the positive button and
 * false for the negative one.
 */
fun Context.showConfirmDialog(
    @StringRes messageId: Int,
    cancelable: Boolean,
    @StringRes positiveLabel: Int = android.R.string.ok,
    @StringRes negativeLabel: Int = android.R.string.cancel,
    onActionClick: (isPositive: Boolean) -> Unit
): AlertDialog =
    AlertDialog.Builder(this)
        .setMessage(messageId)
        .setCancelable(cancelable)
        .setPositiveButton(positiveLabel) { _, _ -> onActionClick(true) }
        .setNegativeButton(negativeLabel) { _, _ -> onActionClick(false) }
        .show()

/** Asks the user to confirm [message]; [onConfirm] runs for the positive button. */
fun Context.showConfirmDialog(message: String, isCancelable: Boolean, onConfirm: () -> Unit): AlertDialog =
    AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(isCancelable)
        .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
        .show()
