/*
 * showMessage and showToast both show the same short toast. showErrorDialog shows an untitled
 * dialog with an OK button through DialogHelper.show.
 */
package message

import android.content.Context
import android.widget.Toast

/** Shows a short message as a toast. */
object MessageUtils {

    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, message: String) = showMessage(context, message)

    fun showErrorDialog(context: Context, message: String) {
        messages.DialogHelper.show(context, message)
    }
}
