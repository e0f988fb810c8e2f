package messages

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.calrirex.mobile.R
import dialog.showConfirmDialog

/** Shows a short message in a dialog with an OK button; errors and successes say which they are in the title. */
object DialogHelper {

    fun show(context: Context, message: String): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()

    fun showError(context: Context, message: String): AlertDialog = showTitled(context, R.string.dialog_title_error, message)

    fun showSuccess(context: Context, message: String): AlertDialog = showTitled(context, R.string.dialog_title_success, message)

    /** Asks to confirm [questionId] with the answers [messageId] (yes) and [optionId] (no); [callback] gets true for yes. */
    fun showConfirmDialog(
        context: Context, @StringRes questionId: Int, cancelable: Boolean,
        @StringRes messageId: Int, @StringRes optionId: Int, callback: (Boolean) -> Unit
    ): AlertDialog = context.showConfirmDialog(questionId, cancelable, messageId, optionId, callback)

    /** Asks [message] with the answers [buttonPositive] and [buttonNegative]; [callback] gets true for the positive one. */
    fun showConfirmDialog(
        context: Context, @StringRes message: Int, @StringRes buttonPositive: Int, @StringRes buttonNegative: Int, callback: (Boolean) -> Unit
    ): AlertDialog = context.showConfirmDialog(message, false, buttonPositive, buttonNegative, callback)

    private fun showTitled(context: Context, @StringRes title: Int, message: String): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}
