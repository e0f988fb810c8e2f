package com.pritanor.android.smartechpush.notification

import com.pritanor.android.notification.models.SMTNotificationData
import org.json.JSONObject

/**
 * Reads a push payload: "trid", "type", "deeplink", "pnMeta", "attrParams" (an object of strings),
 * "isScheduledPN" and the sender "smtSrc"; null when it is not JSON.
 */
class SMTNotificationParser {

    fun parse(payload: String, source: Int): SMTNotificationData? = try {
        val json = JSONObject(payload)
        val attributes = json.optJSONObject("attrParams")?.let { params ->
            HashMap<String, String>().apply { params.keys().forEach { put(it, params.getString(it)) } }
        }
        SMTNotificationData(
            json.optString("trid").ifEmpty { null },
            json.optString("type").ifEmpty { null },
            json.optString("deeplink").ifEmpty { null },
            json.optString("pnMeta", "{}"),
            source,
            attributes,
            json.optBoolean("isScheduledPN"),
            SMTNotificationUtility.getInstance().checkNotificationSource(json),
            payload
        )
    } catch (e: Exception) {
        null
    }
}
