package extensions

import android.app.Activity
import viewutils.AlertDialogs

/** Tells the user [message]; its OK button runs [lambda]. */
fun Activity.showMessageDialog(message: String, isCancellable: Boolean, lambda: () -> Unit) =
    AlertDialogs.actionableAlert(this, message, isCancellable, android.R.string.ok, lambda)
