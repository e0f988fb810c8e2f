package logging

import android.util.Log
import timber.log.Timber

/**
 * Writes Timber's log lines to the platform log, tagged with the caller's tag or "MOSL"; Timber
 * has already added any throwable's stack trace to the message.
 */
class LoggerTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag ?: "MOSL", message)
    }
}
