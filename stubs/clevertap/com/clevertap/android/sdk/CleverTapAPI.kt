// Stands in for the CleverTap engagement SDK (com.clevertap.android:clevertap-android-sdk), an
// outside marketing service: its notification channel and notifications are made on the device,
// and the push token is kept here instead of being sent to the vendor's servers.
package com.clevertap.android.sdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat

class CleverTapAPI private constructor() {

    private var fcmToken: String? = null

    fun pushFcmRegistrationId(token: String, register: Boolean) {
        fcmToken = if (register) token else null
        Log.i(TAG, "Push token registered: $register")
    }

    companion object {
        private const val TAG = "CleverTapAPI"
        private const val CHANNEL = "clevertap_channel"
        private val instance = CleverTapAPI()

        @JvmStatic
        fun getDefaultInstance(context: Context): CleverTapAPI? = instance

        @JvmStatic
        fun createNotificationChannel(
            context: Context, channelId: String, channelName: String, channelDescription: String,
            importance: Int, showBadge: Boolean
        ) {
            val channel = NotificationChannel(channelId, channelName, importance).apply {
                description = channelDescription
                setShowBadge(showBadge)
            }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }

        /** Shows the campaign message carried in [extras] ("title", "message"); nothing without one. */
        @JvmStatic
        fun createNotification(context: Context, extras: Bundle) {
            val message = extras.getString("message") ?: return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL) == null) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL, "Campaigns", NotificationManager.IMPORTANCE_DEFAULT))
            }
            val notification = NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.applicationInfo.icon)
                .setContentTitle(extras.getString("title"))
                .setContentText(message)
                .build()
            manager.notify(message.hashCode(), notification)
        }
    }
}
