package viewutils

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Plain alert dialogs: one with a title and OK, one whose single button runs a callback. */
object AlertDialogs {

    fun alert(context: Context, message: String, title: String): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()

    fun actionableAlert(
        context: Context,
        message: String,
        cancelable: Boolean,
        @StringRes labelId: Int,
        callback: () -> Unit
    ): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(labelId) { _, _ -> callback() }
            .show()
}
