package messages

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Shows a short message in a dialog with an OK button. */
object DialogHelper {

    fun show(context: Context, message: String): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}
