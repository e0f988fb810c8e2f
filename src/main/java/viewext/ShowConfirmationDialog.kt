package viewext

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Asks [message] with a yes ([yesId]) and a no ([noId]) button; [onAnswer] gets whether yes was chosen. */
fun showConfirmationDialog(context: Context, message: String, animation: Int?, yesId: Int, noId: Int, onAnswer: (Boolean) -> Unit): AlertDialog =
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(yesId) { _, _ -> onAnswer(true) }
        .setNegativeButton(noId) { _, _ -> onAnswer(false) }
        .show()
