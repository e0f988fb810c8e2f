package ekyc

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.calrirex.ekycexpress.core.CommonActivity
import javax.inject.Inject

/**
 * Starts account opening (eKYC) in its host, CommonActivity: without a page it goes on where the
 * kept lead left off, or starts the lead capture. The host gets the campaign of the link that
 * opened the app (as the splash kept it), for the lead's registration.
 */
class EkycHelper @Inject constructor(private val context: Context, private val preferences: SharedPreferences) {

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

    private fun ekycIntent() = Intent(context, CommonActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .apply { listOf("utm_source", "utm_campaign", "utm_medium", "smarkerzid").forEach { putExtra(it, preferences.getString(it, null)) } }

    companion object {
        val EKYC_HOST: String = CommonActivity::class.java.name
    }
}
