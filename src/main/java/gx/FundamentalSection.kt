package gx

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens addresses outside the app. */
object FundamentalSection {

    /** Hands [uri] to the device's browser; false when no app takes it. */
    fun openInBrowser(activity: Activity, uri: Uri): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** Opens the phone's dialer with [number] filled in. */
    fun dial(activity: Activity, number: String) = activity.openDialer(number)

    /** Opens the user's mail app with a new mail to [address]. */
    fun email(activity: Activity, address: String) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)))
    }
}
