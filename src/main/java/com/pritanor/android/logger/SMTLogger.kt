/*
 * Forwards the push SDK's log calls to android.util.Log: internal at debug level, i at info level
 * and e at error level.
 */
package com.pritanor.android.logger

import android.util.Log

/** The push SDK's log. */
object SMTLogger {

    fun internal(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
