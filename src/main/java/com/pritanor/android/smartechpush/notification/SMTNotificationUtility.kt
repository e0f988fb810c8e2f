/*
 * Keeps push notification state in the app preferences and turns changes in that state into events
 * for SMTPNEventRecorder. A new FCM or Xiaomi token is compared with the stored one, and the old
 * and current token keys are updated. The token event is then either recorded at once or parked in
 * preferences until INIT succeeds, when checkAndProcessSavedTokenEvent replays and clears it.
 * Delivery and open events for incoming payloads are deduplicated through SMTPNDBService by
 * transaction id before being recorded, and the event worker is scheduled after them. Notification
 * icon options are written to and read back from one JSON string in preferences, and every caller
 * shares one instance from getInstance.
 */
package com.pritanor.android.smartechpush.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pritanor.android.event.SMTEventId
import com.pritanor.android.logger.SMTLogger
import com.pritanor.android.notification.SMTNotificationEventType
import com.pritanor.android.notification.models.SMTNotificationData
import com.pritanor.android.preference.SMTPreferenceHelper
import com.pritanor.android.preference.SMTTokenPreferenceHelper
import com.pritanor.android.smartechpush.db.SMTPNDBService
import com.pritanor.android.smartechpush.events.SMTPNEventRecorder
import com.pritanor.android.utility.SMTCommonUtility
import com.pritanor.android.utility.SMTGWSource
import com.pritanor.android.utility.encoding.SMTEncoding
import com.pritanor.android.workmgr.SMTWorkerScheduler
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The private constructor leaves the companion's getInstance as the only way to obtain an
 * instance.
 */
class SMTNotificationUtility private constructor() {


    /**
     * checks if the notifications records event has to sent or not.
     */
    fun checkAndRecordNotificationPermissionStatus(ctx: Context) {

        val preferenceHelper = SMTPreferenceHelper.getAppPreferenceInstance(ctx, null)

        val isNotificationEnabled = SMTCommonUtility.areNotificationsEnabled(ctx)
        val notificationPermissionPreference =
            preferenceHelper.getBoolean("smt_notification_permission")

        // An event is recorded only when the system state differs from the last stored flag; for
        // example, a stored true with notifications now off records event 85.
        if (isNotificationEnabled != notificationPermissionPreference)
            recordNotificationPermission(ctx, isNotificationEnabled)

        // The flag is written on every call, so the next call compares against this run's state
        // and an unchanged state records nothing.
        preferenceHelper.setBoolean("smt_notification_permission", isNotificationEnabled)

    }

    /**
     * Sends the push token events that were saved while INIT was not yet successful
     * and clears them from the preferences afterwards.
     */
    internal fun checkAndProcessSavedTokenEvent(ctx: Context) {

        // Both vars are captured by the local function and reassigned on each call, so the FCM
        // pass and the Xiaomi pass do not share values.
        var eventId: Int
        var eventSyncData: String
        val preferenceHelper = SMTPreferenceHelper.getAppPreferenceInstance(ctx, null)

        //function is checking for the token type of the event which is saved in prefernce and share corresponding values for the token type
        fun findKeyForTokenType(eventKeyToSearch: String, syncDataToSearch: String) {
            try {
                eventSyncData = preferenceHelper.getString(syncDataToSearch)
                eventId = preferenceHelper.getInt(eventKeyToSearch)

                // An empty payload means nothing is pending for this gateway, because a successful
                // replay resets it to "".
                if (eventSyncData.isNotEmpty()) {//if any sync data found for specific token type then it will be sent to serveer
                    val notificationSyncData: HashMap<String, Any?> = HashMap()
                    // If the stored string is not valid JSON, this throws, the catch below prints
                    // it, and the stored payload and id stay in place for the next call.
                    val jsonFCMTokenString = JSONObject(eventSyncData)
                    //converting json into hashmap for event record
                    for (key in jsonFCMTokenString.keys()) {
                        val      objects = jsonFCMTokenString.get(key)
                        notificationSyncData[key] = objects
                    }
                    //sending out event to server with stored data and event id of specific token type
                    SMTPNEventRecorder.getInstance(ctx).recordEvent(
                        eventId, SMTEventId.getEventName(eventId),
                        notificationSyncData, "system_push_notification"
                    )
                    // once event sent to the server old event with token info. needs to be removed from prefernce.
                    preferenceHelper.setString(syncDataToSearch, "")
                    // -1 marks the event id as cleared, paired with the emptied payload above.
                    preferenceHelper.setInt(eventKeyToSearch, -1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // These key pairs are the ones setPushToken fills while INIT has not succeeded, so each
        // gateway's parked event is sent once and then cleared.
        findKeyForTokenType(
            "smt_fcm_event_type",
            "smt_fcm_payload"
        )
        findKeyForTokenType(
            "smt_xiaomi_event_type",
            "smt_xiaomi_payload"
        )

    }

    private fun recordNotificationPermission(ctx: Context, isNotificationEnabled: Boolean) {
        val eventId: Int
        val description: String
        // An enabled state maps to event id 84 and a disabled state to 85, and the event carries
        // no attributes.
        if (isNotificationEnabled) {
            eventId = 84
            description = SMTEventId.getEventName(eventId)
        } else {
            eventId = 85
            description = SMTEventId.getEventName(eventId)
        }
        SMTPNEventRecorder.getInstance(ctx)
            .recordEvent(
                eventId,
                description,
                null,
                "system_push_notification"
            )
    }


    /**
     * Sends the token generated event when more minutes than the stored token interval
     * have passed since the last check and a push token is available.
     */
    internal fun handlingPNTokenGenerationEvent(ctx: Context) {
        val preferenceHelper = SMTPreferenceHelper.getAppPreferenceInstance(ctx, null)
        val currentTimeStamp = System.currentTimeMillis()
        // The default is the current time, so when no timestamp is stored the difference is 0 and
        // no event is sent.
        val savedTimeStamp =
            preferenceHelper.getLong("pn_token_timestamp", currentTimeStamp)
        val timeDiff = currentTimeStamp - savedTimeStamp
        // toMinutes truncates, so 60 minutes 59 seconds counts as 60.
        val diffInMins = TimeUnit.MILLISECONDS.toMinutes(timeDiff)
        val tokenInterval =
            preferenceHelper.getInt("tokenInterval", 60)
        val currentToken = preferenceHelper.getString("push_token_current", "")

        SMTLogger.internal(
            "PNTokenGenerated",
            "PN token details $diffInMins $tokenInterval $timeDiff token:$currentToken"
        )

        val logMessage: String
        // The comparison is strict: with the default interval of 60, a difference of 61 minutes
        // sends the event and 60 does not. Only the FCM current-token key is checked here.
        if ((diffInMins > tokenInterval) && currentToken.isNotEmpty()) {
            val attributes: HashMap<String, Any> = hashMapOf()
            attributes["gwSource"] = SMTGWSource.FCM.value
            SMTPNEventRecorder.getInstance(ctx).recordEvent(
                86,
                SMTEventId.getEventName(86),
                attributes,
                "system_push_notification"
            )
            logMessage = "PN token generated event sent."
        } else logMessage = "time interval didn't match"
        SMTLogger.internal("PNTokenGenerated", logMessage)
        // The timestamp is reset on every call, whether or not the event was sent, so the interval
        // counts from the last call and not from the last sent event.
        preferenceHelper.setLong("pn_token_timestamp", System.currentTimeMillis())
    }

    // Makes untouched  notification data model object.
    fun getNotificationModel(notifData: String, source: Int): SMTNotificationData? {
        // A new parser is built per call, and a null result is passed straight to callers.
        val parser = SMTNotificationParser()
        return parser.parse(notifData, source)
    }

    /**
     * construct action's pending intent
     *
     * @param notification SMTNotificationData
     * @return pendingIntent PendingIntent
     */
    fun getActionPendingIntent(
        context: Context,
        notification: SMTNotificationData,
        eventKey: String,
        eventID: Int
    ): PendingIntent {
        val intent = Intent(context, SMTPNActionReceiver::class.java)
        val intentExtras =
            Bundle()
        // The !! throws a NullPointerException if the notification has no type, so callers must
        // pass a typed notification.
        intentExtras.putString("type", notification.getMNotificationType()!!)
        intentExtras.putInt(eventKey, eventID)
        intentExtras.putParcelable(
            "notificationParcel",
            notification
        ) //parcelled data
        intent.putExtras(intentExtras)

        // A random request code keeps each action's PendingIntent distinct, so a new action does
        // not replace an earlier one built from a matching Intent. FLAG_ONE_SHOT lets the intent
        // be sent only once.
        return PendingIntent.getBroadcast(
            context,
            SMTPNUtility.getRandomId(),
            intent,
            SMTPNUtility.handlePendingIntent(PendingIntent.FLAG_ONE_SHOT)
        )
    }

    /**
     * storing notification settings in shared pref.
     *
     * @param smtNotificationOptions SMTNotificationOptions
     */
    internal fun storeNotificationSettings(
        ctx: Context,
        smtNotificationOptions: SMTNotificationOptions?
    ) {
        var notificationOptions: SMTNotificationOptions? = smtNotificationOptions
        // A null argument falls back to a fresh SMTNotificationOptions built from the context,
        // which is what makes the !! below hold.
        if (smtNotificationOptions == null) {
            notificationOptions = SMTNotificationOptions(ctx)
        }

        val notificationOptionJson: HashMap<String, Any> = hashMapOf()
        notificationOptionJson.put(
            "largeIconId",
            notificationOptions!!.getLargeIconId()
        )
        notificationOptionJson.put("smallIconId", notificationOptions.getSmallIconId())
        notificationOptionJson.put(
            "smallIconTransparentId",
            notificationOptions.getSmallIconTransparentId()
        )
        notificationOptionJson.put(
            "placeHolderIcon",
            notificationOptions.getPlaceHolderIcon()
        )
        notificationOptionJson.put(
            "transBgColor",
            notificationOptions.getTransparentIconBgColor()
        )

        // The five values are stored as one JSON string under "notification_options", the same key
        // getNotificationOptions reads back.
        val notificationOptionsString = JSONObject(notificationOptionJson).toString()
        SMTPreferenceHelper.getAppPreferenceInstance(ctx, null)
            .setString("notification_options", notificationOptionsString)

    }

    /**
     * fetching notification settings from shared pref and then build
     *
     * @return SMTNotificationOptions
     */
    internal fun getNotificationOptions(ctx: Context): SMTNotificationOptions {

        val notificationOptionsString =
            SMTPreferenceHelper.getAppPreferenceInstance(ctx, null)
                .getString("notification_options")

        val notificationOptions = SMTNotificationOptions(ctx)
        // When nothing has been stored yet, the default options are persisted and returned as they
        // are.
        if (notificationOptionsString.isEmpty()) {
            storeNotificationSettings(ctx, notificationOptions)
        } else {
            try {
                val jsonObject = JSONObject(notificationOptionsString)
                // smallIconId is read with getInt, so a missing key throws. The catch then leaves
                // every later field at the defaults from the constructor.
                notificationOptions.setSmallIconId(jsonObject.getInt("smallIconId"))
                // The optInt and optString calls return 0 or "" for a missing key, which
                // overwrites the constructor default rather than keeping it.
                notificationOptions.setSmallIconTransparentId(
                    jsonObject.optInt("smallIconTransparentId")
                )
                notificationOptions.setLargeIconId(jsonObject.optInt("largeIconId"))
                notificationOptions.setPlaceHolderIcon(
                    jsonObject.optInt("placeHolderIcon")
                )
                notificationOptions.setTransparentIconBgColor(
                    jsonObject.optString("transBgColor")
                )
            } catch (ex: Exception) {
                SMTLogger.e(TAG, ex.message.toString())
            }
        }
        return notificationOptions
    }

    fun processOpenAndDeliverNotificationEvents(
        context: Context,
        notificationObject: JSONObject,
        source: Int,
        smtNotificationEvent: SMTNotificationEventType
    ) {
        val openObjectStr = notificationObject.toString()

        val smartechNotificationModel = getNotificationModel(openObjectStr, source)

        // if null or not smartech's notification, return
        if (smartechNotificationModel != null && !smartechNotificationModel.isFromSmartech()) return

        if (smartechNotificationModel == null) return

        // Without a transaction id there is nothing to deduplicate on, so no event is recorded.
        val trid = smartechNotificationModel.getMTrid() ?: return

        var logMessage = ""
        when (smtNotificationEvent) {
            SMTNotificationEventType.DELIVERY -> {

                // A payload already stored for this trid and source counts as delivered, so
                // repeated deliveries of the same message record only one event.
                val canSendEvent =
                    !SMTPNDBService.getInstance(WeakReference(context))
                        .findNotificationWithId(trid, source)
                if (canSendEvent) {
                    // The payload is inserted before the delivery event is recorded, so a second
                    // delivery of the same trid fails the lookup above.
                    SMTPNDBService.getInstance(WeakReference(context))
                        .insertPNToNotificationTable(trid, openObjectStr, source)

                    SMTPNEventRecorder.getInstance(context).recordNotificationDelivery(
                        trid, openObjectStr, source, smartechNotificationModel
                    )
                    SMTWorkerScheduler.getInstance().checkStatusAndScheduleEventWorker(context)
                    return
                } else
                    logMessage = "Notification delivery event sent to user for trId : "
            }
            SMTNotificationEventType.OPEN -> {
                // The open event is skipped once the stored read status for the trid is set, which
                // keeps repeated taps from being counted again.
                val canSendEvent =
                    !SMTPNDBService.getInstance(WeakReference(context))
                        .findNotificationReadStatusWithId(trid)
                if (canSendEvent) {
                    // A null deep link becomes "" and a null attribute payload becomes an empty
                    // map, so recordNotificationClick always receives non-null values.
                    SMTPNEventRecorder.getInstance(context).recordNotificationClick(
                        trid,
                        smartechNotificationModel.getMPNMeta(),
                        smartechNotificationModel.getMDeepLinkPath() ?: "",
                        smartechNotificationModel.getMSource(),
                        smartechNotificationModel.getMSmtAttributePayload() ?: hashMapOf(),
                        smartechNotificationModel.getMIsScheduledPN()
                    )
                    SMTWorkerScheduler.getInstance().checkStatusAndScheduleEventWorker(context)
                    return
                } else
                    logMessage = "Notification read event sent to user for trId : "
            }
            else -> {
                // Any other event type records nothing here and only makes sure the event worker
                // is scheduled.
                SMTWorkerScheduler.getInstance().checkStatusAndScheduleEventWorker(context)
                return
            }
        }
        // This is reached only in the duplicate branches, so the log line names the trid whose
        // event was skipped.
        SMTLogger.i("Utility", logMessage + trid)
    }

    fun checkNotificationSource(message: JSONObject?): Boolean {
        var isSmartechPayload = false
        try {
            if (message != null) {

                if (message.has("smtSrc"))
                    // The match is case-insensitive, so "smartech" also qualifies. A null message,
                    // a missing "smtSrc" key or any other value gives false.
                    isSmartechPayload = "Smartech".equals(
                        message.optString("smtSrc"),
                        ignoreCase = true
                    )
            }
        } catch (se: Exception) {
            SMTLogger.e(TAG, se.message.toString())
        }
        return isSmartechPayload
    }


    /**
     * fetch device push token from sharedpref.
     *
     * @return device push token
     */
    fun getDevicePushToken(ctx: Context): String {

        // Only the FCM current-token key is read here; a Xiaomi token is stored under a different
        // key.
        return SMTPreferenceHelper.getAppPreferenceInstance(ctx, null)
            .getString("push_token_current", "")
    }


    /**
     * Since callers share one instance, this lock serializes token updates, so two callbacks
     * cannot interleave their reads and writes of the token keys.
     */
    @Synchronized
    fun setPushToken(context: Context?, pushToken: String?, gwSource: SMTGWSource) {

        // The token is checked before the context, so an empty token returns with a log line even
        // when the context is null.
        if (pushToken.isNullOrEmpty()) {
            SMTLogger.i(TAG, "Token is either null or empty.")
            return
        }

        if (context == null) return

        val ctx: Context = context
        val prefHelper = SMTPreferenceHelper.getAppPreferenceInstance(ctx, null)

        val tokenPreferenceHelper: SMTTokenPreferenceHelper = SMTTokenPreferenceHelper(gwSource)

        // FCM and any unlisted gateway read "push_token_current", and Xiaomi reads
        // "xiaomi_token_current".
        val currentToken = prefHelper.getString(
            if (gwSource.value == SMTGWSource.FCM.value)
                "push_token_current"
            else if (gwSource.value == SMTGWSource.XIAOMI.value)
                "xiaomi_token_current"
            else "push_token_current", ""
        )

        // An unchanged token returns before any preference write, so no event is sent and the
        // stored old token is kept.
        if (currentToken.isNotEmpty() && currentToken == pushToken) {//if token is same as previous token code will exit
            SMTLogger.i(TAG, "Current Token and Old Token is same.")
            return
        }

        var eventId: Int
        //if old token is available, triggering on_token_rotation event code will set up eventId once
        //to send out on_token_rotation event after INIT_SUCCESS
        //If no old token available, add_token event will be sent.
        if (currentToken.isNotEmpty()) {
            prefHelper.setString(tokenPreferenceHelper.getOldPushTokenPreferenceKeyName(), currentToken)
            prefHelper.setString(tokenPreferenceHelper.getOldTokenPreferenceKeyName(), currentToken)
            eventId = 88
        } else {
            prefHelper.setString(tokenPreferenceHelper.getOldPushTokenPreferenceKeyName(), pushToken)
            prefHelper.setString(tokenPreferenceHelper.getOldTokenPreferenceKeyName(), pushToken)
            eventId = 86
        }

        prefHelper.setString(tokenPreferenceHelper.getCurrentPushTokenPreferenceKeyName(), pushToken)
        prefHelper.setString(tokenPreferenceHelper.getCurrentTokenPreferenceKeyName(), pushToken)

        val attributes: HashMap<String, Any> = hashMapOf()

        // fetching token information from pref each time we are going to save old token inorder to send on_token_rotation event
        // for complete rotation cycle
        val newToken = prefHelper.getString(
            tokenPreferenceHelper.getCurrentTokenPreferenceKeyName(),
            ""
        )

        val oldToken = prefHelper.getString(
            tokenPreferenceHelper.getOldTokenPreferenceKeyName(),
            ""
        )
        //fetching token information from preference and saving in the hash map to send token event
        attributes["gwSource"] = gwSource.value
        // Xiaomi tokens pass through SMTEncoding.encodeStringToUTF8 before being sent, while other
        // gateways send the raw token.
        attributes["pushTokenOld"] =
            if (gwSource.value == SMTGWSource.XIAOMI.value) SMTEncoding.encodeStringToUTF8(oldToken) else oldToken
        attributes["pushToken"] =
            if (gwSource.value == SMTGWSource.XIAOMI.value) SMTEncoding.encodeStringToUTF8(newToken) else newToken

        // If we didn't get the response for INIT, then we are saving the data to pref and send out event once INIT get successful.
        //otherwise emit the event with data immediately.
        if (!prefHelper.getBoolean("isINITApiCallSuccessful", false)) {

            val jsonString: String = convertHmapToJson(attributes)
            var eventSyncData = ""
            var tokenTypeKey = ""
            val (first, second) = if (gwSource.value == SMTGWSource.FCM.value) {
                "smt_fcm_payload" to "smt_fcm_event_type"
            } else if (gwSource.value == SMTGWSource.XIAOMI.value) {
                "smt_xiaomi_payload" to "smt_xiaomi_event_type"
            } else {
                // For any other gateway both keys stay empty, and the isNotEmpty check below skips
                // storing anything.
                eventSyncData to tokenTypeKey
            }
            //taking out key values from specific Token Type condition
            eventSyncData = first
            tokenTypeKey = second
            //storing data and event id under token specific key for sending event after INIT_SUCCESS
            if (eventSyncData.isNotEmpty()) {
                // Only one pending event per gateway is kept: a second token change before INIT
                // overwrites the stored payload and event id, and the payload then holds the
                // latest old/new pair.
                prefHelper.setString(eventSyncData, jsonString)
                prefHelper.setInt(tokenTypeKey, eventId)
            }
        } else {
            SMTPNEventRecorder.getInstance(ctx).recordEvent(
                eventId, SMTEventId.getEventName(eventId),
                attributes, "system_push_notification"
            )
        }

        SMTLogger.internal(TAG, "Old Token: ${prefHelper.getString(tokenPreferenceHelper.getOldTokenPreferenceKeyName(), "")}")
        SMTLogger.internal(TAG, "New Token: ${prefHelper.getString(tokenPreferenceHelper.getCurrentTokenPreferenceKeyName(), "")}")
    }

    /**
     * method is taking a hmap objects and converting the objects into json and returning the json string.
     */
    private fun convertHmapToJson(hmap: HashMap<String, Any>): String {
        // An empty map or a failed conversion yields "{}", so callers always get a parseable JSON
        // object string.
        var jsonString = JSONObject().toString()

        try {
            if (hmap.isNotEmpty()) {
                jsonString = JSONObject(hmap).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonString
    }

    /**
     * Updating Scheduled Notification Status in DB
     */
    fun updateScheduledNotification(context: Context, mTrid: String, status: String) {
        try {
            // Any database error is logged and swallowed, so callers cannot tell whether the
            // status was updated.
            SMTPNDBService.getInstance(WeakReference(context))
                .updateScheduledStatus(mTrid, status)
        } catch (e: Exception) {
            SMTLogger.e(TAG, e.message.toString())
        }
    }


    /**
     * Returns the stored notification listener enabled flag, 0 if none is stored.
     */
    fun checkIfNotificationListenerEnabled(context: Context): Int {
        val preferenceHelper = SMTPreferenceHelper.getAppPreferenceInstance(context, null)

        // The flag is returned as stored, as an Int rather than a Boolean.
        return preferenceHelper.getInt("is_notification_listener_enabled", 0)
    }

    companion object {
        private val TAG = SMTNotificationUtility::class.java.simpleName
        private var instance: SMTNotificationUtility? = null

        fun getInstance(): SMTNotificationUtility =
            instance ?: synchronized(SMTNotificationUtility::class.java) {
                instance ?: buildInstance().also { instance = it }
            }

        private fun buildInstance(): SMTNotificationUtility {
            return SMTNotificationUtility()
        }
    }
}
