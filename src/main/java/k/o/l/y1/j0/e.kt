package k.o.l.y1.j0

import android.content.SharedPreferences
import javax.inject.Inject
import logging.Logger

/** Keeps the install referrer the store handed to the app (preference "installReferrer") and logs it. */
class e @Inject constructor(private val preferences: SharedPreferences) {

    fun a(referrer: String?) {
        Logger.info("Install referrer: %s", referrer)
        preferences.edit().putString("installReferrer", referrer).apply()
    }
}
