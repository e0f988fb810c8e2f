package alerts

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Asks [message] (under [title] if any); [action] gets true for the positive button and false for the negative one. */
fun showAlert(
    context: Context, message: String, title: String?, @StringRes positiveAction: Int, @StringRes negativeAction: Int,
    action: (Boolean) -> Unit
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveAction) { _, _ -> action(true) }
    .setNegativeButton(negativeAction) { _, _ -> action(false) }
    .show()
