package com.pritanor.android.smartechpush.notification

import android.app.PendingIntent
import java.util.Random

object SMTPNUtility {

    private val random = Random()

    fun getRandomId() = random.nextInt(Int.MAX_VALUE)

    /** The pending-intent [flags], made immutable as Android 12 asks. */
    fun handlePendingIntent(flags: Int) = flags or PendingIntent.FLAG_IMMUTABLE
}
