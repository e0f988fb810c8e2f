package messages

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.calrirex.mobile.R

/** Shows a short message in a dialog with an OK button; errors and successes say which they are in the title. */
object DialogHelper {

    fun show(context: Context, message: String): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()

    fun showError(context: Context, message: String): AlertDialog = showTitled(context, R.string.dialog_title_error, message)

    fun showSuccess(context: Context, message: String): AlertDialog = showTitled(context, R.string.dialog_title_success, message)

    private fun showTitled(context: Context, @StringRes title: Int, message: String): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}
