package com.calrirex.mobile.feedback

import android.content.Context
import android.content.Intent
import dagger.android.DaggerBroadcastReceiver
import javax.inject.Inject
import k.o.l.y1.j0.e
import timber.log.Timber

/**
 * This BroadcastReceiver listens to the Install referrer intent when the user would install the
 * app and passes the referrer value on to the logger.
 */
class InstallReferrerReceiver : DaggerBroadcastReceiver() {

    @Inject lateinit var logger: e

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val extras = intent.extras

        extras?.run {
            val referringValue = getString("referrer")
            Timber.d("Referring is: $referringValue")
            logger.a(referringValue)
        }
    }
}
