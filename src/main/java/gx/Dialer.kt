package gx

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the phone's dialer with [number] filled in. */
fun Context.openDialer(number: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
