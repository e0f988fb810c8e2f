package xj

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Shows [message] with an OK button. */
fun Context.showInfoDialog(message: String): AlertDialog =
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
