/*
 * Info, error and warning messages all go to the same long toast, so they look identical. Each
 * method takes an Activity as the toast's context.
 */
package messages

import android.app.Activity
import android.widget.Toast

/** Short messages of the account-opening pages: information, errors and warnings. */
object MessageHelper {

    fun showInfo(activity: Activity, message: String) = show(activity, message)

    fun showError(activity: Activity, message: String) = show(activity, message)

    fun showWarning(activity: Activity, message: String) = show(activity, message)

    private fun show(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
