/*
 * Turns a broadcast carrying a parcelled notification into an open event.
 */
package com.pritanor.android.smartechpush.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pritanor.android.notification.SMTNotificationEventType
import com.pritanor.android.notification.models.SMTNotificationData
import org.json.JSONObject

/** Receives a tap on a push notification's action: records the notification as opened. */
class SMTPNActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The untyped lookup is deprecated on newer Android; a broadcast without the parcel is
        // ignored.
        @Suppress("DEPRECATION")
        val notification = intent.getParcelableExtra<SMTNotificationData>("notificationParcel") ?: return
        // Rebuilds the JSON from the stored raw payload, so a payload that is not valid JSON makes
        // JSONObject throw here.
        SMTNotificationUtility.getInstance().processOpenAndDeliverNotificationEvents(
            context, JSONObject(notification.mPayload), notification.getMSource(), SMTNotificationEventType.OPEN
        )
    }
}
