package com.pritanor.android.utility

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object SMTCommonUtility {

    /** Whether the user lets the app show notifications. */
    fun areNotificationsEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
