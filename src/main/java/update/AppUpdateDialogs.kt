package update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import appinit.AppVersion
import com.calrirex.mobile.R

/**
 * Asks the user to update to [AppVersion]. "Update" opens its update URL and answers false. A
 * mandatory update has no other button; an optional one can be put off with "Later", which answers
 * true: the user goes on with the installed version.
 */
object AppUpdateDialogs {

    fun show(activity: Activity, appVersion: AppVersion, onAction: (isPositive: Boolean) -> Unit): AlertDialog {
        val message = activity.getString(
            if (appVersion.isMandatory) R.string.app_update_mandatory_message else R.string.app_update_optional_message,
            appVersion.versionName
        )
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.app_update_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.app_update_button) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appVersion.updateUrl)))
                onAction(false)
            }
        if (!appVersion.isMandatory) {
            builder.setNegativeButton(R.string.app_update_later) { _, _ -> onAction(true) }
        }
        return builder.show()
    }
}
