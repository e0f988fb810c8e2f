/*
 * Keeps a queue of push events as one JSON array string in the app preferences: each record call
 * reads the whole array, appends one event object and writes it back. The two notification helpers
 * only choose the event id, name and attribute map for recordEvent. A single shared instance,
 * built on the application context, serialises the appends.
 */
package com.pritanor.android.smartechpush.events

import android.content.Context
import com.pritanor.android.notification.models.SMTNotificationData
import com.pritanor.android.preference.SMTPreferenceHelper
import org.json.JSONArray
import org.json.JSONObject

/** Records the push SDK's events in its preferences ("smt_events", a JSON array) until they are sent. */
class SMTPNEventRecorder private constructor(private val context: Context) {

    /**
     * Locks this instance so two appends cannot read the same old array and lose one event; a
     * missing key starts from an empty array, and null attributes are stored as {}.
     */
    @Synchronized
    fun recordEvent(eventId: Int, eventName: String, attributes: Map<String, Any?>?, eventType: String) {
        val preferences = SMTPreferenceHelper.getAppPreferenceInstance(context, null)
        val events = JSONArray(preferences.getString("smt_events", "[]"))
        events.put(
            JSONObject().put("eventId", eventId).put("eventName", eventName).put("eventType", eventType)
                .put("attributes", JSONObject(attributes ?: emptyMap<String, Any?>()))
                .put("time", System.currentTimeMillis())
        )
        preferences.setString("smt_events", events.toString())
    }

    fun recordNotificationDelivery(trid: String, payload: String, source: Int, notification: SMTNotificationData) {
        recordEvent(
            DELIVERY, "notification_delivered",
            mapOf("trid" to trid, "source" to source, "type" to notification.getMNotificationType()), "push_notification"
        )
    }

    fun recordNotificationClick(
        trid: String, pnMeta: String, deepLink: String, source: Int,
        attributes: HashMap<String, String>, isScheduled: Boolean
    ) {
        // The click's string map nests as a JSON object under "attributes" inside the event's own
        // attributes object.
        recordEvent(
            CLICK, "notification_clicked",
            mapOf("trid" to trid, "pnMeta" to pnMeta, "deepLink" to deepLink, "source" to source,
                "attributes" to JSONObject(attributes as Map<*, *>), "scheduled" to isScheduled),
            "push_notification"
        )
    }

    companion object {
        private const val DELIVERY = 1
        private const val CLICK = 2
        private var instance: SMTPNEventRecorder? = null

        @Synchronized
        fun getInstance(context: Context) =
            instance ?: SMTPNEventRecorder(context.applicationContext).also { instance = it }
    }
}
