package messages

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Shows [message] as an error at the foot of the screen. */
fun Activity.showErrorSnack(message: String) =
    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()

/** Shows [message] as a success at the foot of the screen. */
fun Activity.showSuccessSnack(message: String) =
    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
