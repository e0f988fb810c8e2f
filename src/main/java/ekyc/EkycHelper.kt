package ekyc

import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Starts account opening (eKYC). Its host activity, com.calrirex.ekycexpress.core.CommonActivity,
 * comes into the build with the eKYC issue; until then it is named, not linked, so the start
 * compiles without it.
 */
class EkycHelper @Inject constructor(private val context: Context) {

    fun startEkyc() {
        context.startActivity(ekycIntent())
    }

    /** Opens account opening at the page the link names. */
    fun openDeepLink(deepLink: String) {
        context.startActivity(ekycIntent().setData(Uri.parse(deepLink)))
    }

    /** Account opening runs in its own activity; nothing of it is kept running here to stop. */
    fun dispose() {}

    /** Account opening keeps no state here to start again from. */
    fun reset() {}

    private fun ekycIntent() = Intent()
        .setClassName(context, EKYC_HOST)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    companion object {
        const val EKYC_HOST = "com.calrirex.ekycexpress.core.CommonActivity"
    }
}
