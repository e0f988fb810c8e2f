package bk

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Shows [title] with an OK button that runs [action]. */
fun Activity.show(title: String, cancellable: Boolean, action: () -> Unit): AlertDialog =
    AlertDialog.Builder(this)
        .setTitle(title)
        .setCancelable(cancellable)
        .setPositiveButton(android.R.string.ok) { _, _ -> action() }
        .show()
