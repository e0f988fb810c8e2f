package util

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Asks [message] with a yes and a no button; [onResult] gets true for yes and false for no. */
fun Context.showConfirmDialog(
    @StringRes message: Int,
    cancelable: Boolean,
    @StringRes positiveText: Int,
    @StringRes negativeText: Int,
    onResult: (Boolean) -> Unit
): AlertDialog = AlertDialog.Builder(this)
    .setMessage(message)
    .setCancelable(cancelable)
    .setPositiveButton(positiveText) { _, _ -> onResult(true) }
    .setNegativeButton(negativeText) { _, _ -> onResult(false) }
    .show()
