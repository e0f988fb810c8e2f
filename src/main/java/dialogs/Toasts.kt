package dialogs

import android.app.Activity
import android.widget.Toast

/** Shows [message] briefly. */
fun Activity.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
