package bk

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import messages.DialogHelper

/** Shows [message] in the app's message dialog. */
fun Activity.showAppDialog(message: String): AlertDialog = DialogHelper.show(this, message)
