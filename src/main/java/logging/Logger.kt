/*
 * Forwards each call unchanged to Timber, where debug and log both write at debug level and error
 * and e write at error level, with e also passing the throwable along.
 */
package logging

import timber.log.Timber

/** The app's log calls, written through Timber's planted trees. */
object Logger {

    fun debug(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    fun info(message: String, vararg args: Any?) {
        Timber.i(message, *args)
    }

    fun error(message: String) {
        Timber.e(message)
    }

    fun log(message: String) {
        Timber.d(message)
    }

    fun e(t: Throwable, message: String) {
        Timber.e(t, message)
    }
}
