/*
 * Delivers intents to the push SDK's listener service, receivers, fallback job and push-open
 * activity as the platform would. It then checks the notifications, alarms and started activities
 * that result. The SDK records what happened as a JSON list of events in its own shared
 * preferences, which events() reads back. A second SDK's notification utility records its click
 * events the same way in its own preferences. Robolectric only runs posted work when the main
 * looper is idled, so send() idles it after each broadcast, and slower steps are awaited with
 * waitUntil.
 */
package com.calrirex.mobile.push

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.calrirex.mobile.waitUntil
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.Geofence
import com.nordalia.targetact.client.GcmActivityShower
import com.nordalia.targetact.client.GeofenceBroadcastReceiver
import com.nordalia.targetact.client.RichPushActionReceiver
import com.nordalia.targetact.client.fcmpush.NordaliaFCMListener
import com.nordalia.targetact.client.pushamplify.PushAmplifyFallbackService
import com.nordalia.targetact.client.pushamplify.PushAmplifyReceiver
import com.pritanor.android.smartechpush.notification.SMTNotificationUtility
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The push SDKs' receivers, services and push-open activity, as the platform delivers their intents. */
@RunWith(AppTestRunner::class)
class PushSdkTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val notificationManager = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * A getter, so each read sees alarms set since the last one.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun events(): List<String> {
        // A missing key reads as an empty array, giving an empty list.
        val events = JSONArray(app.getSharedPreferences("nordalia_sdk", Context.MODE_PRIVATE).getString("events", "[]"))
        return (0 until events.length()).map { events.getJSONObject(it).getString("event") }
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The SDK is one object for the app's process, so its pushes, opens, actions and geofences are
    // followed in one test (one application).
    @Test
    fun pushesAreShownOpenedAndRecorded() {
        val push = Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, NordaliaFCMListener::class.java)
            .putExtra("__trace_id", "tr-1").putExtra("__run_id", "7").putExtra("__push_tag", "offer")
            .putExtra("trig_id", "c1").putExtra("title", "Offer").putExtra("message", "Zero brokerage today")
            .putExtra("typeofaction", "1").putExtra("activity", "sample://app.example/funds")
        Robolectric.buildService(NordaliaFCMListener::class.java, push).create().startCommand(0, 1)

        // Looked up by tag and id, which come from the __push_tag and __run_id extras.
        val shown = notificationManager.getNotification("offer", 7)
        assertEquals("Zero brokerage today", shown.extras.getCharSequence("android.text").toString())
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(GcmActivityShower::class.java.name, open.component?.className)

        // Only created: the push-open activity forwards the link and finishes within onCreate.
        val shower = Robolectric.buildActivity(GcmActivityShower::class.java, open).create().get()
        val opened = shadowOf(shower).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The forwarded link gains one query parameter.
        assertEquals("sample://app.example/funds?__nordalia=true", opened.dataString)
        assertTrue(shower.isFinishing)
        // Opening also cancels the shown notification.
        assertEquals(0, notificationManager.size())
        // Each event names its trig_id; delivery and open are recorded in that order.
        assertEquals(listOf("^push delivered - c1", "^push open - c1"), events())

        send(Intent(app, RichPushActionReceiver::class.java).putExtra("trig_id", "c2"))
        waitUntil { events().contains("^push action - c2") }

        val geofence = Geofence.Builder().setRequestId("branch-1").setCircularRegion(19.07, 72.87, 200f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        // These are the extra keys the location library reads a geofencing event from, with each
        // geofence serialized as bytes.
        send(Intent(app, GeofenceBroadcastReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list",
                arrayListOf(SafeParcelableSerializer.serializeToBytes(geofence as SafeParcelable))))
        assertEquals("geofence enter", events().last())

        // The pull alarm hands the messages waiting for this install to the manifest's handler.
        val pending = File(app.filesDir, "pushamplify/pending.json").apply { parentFile!!.mkdirs() }
        pending.writeText("""[{"title":"Offer","message":"Margin at 1%","__run_id":"9","__push_tag":"pa","__trace_id":"t9"}]""")
        send(Intent(app, PushAmplifyReceiver::class.java))
        // The messages come from the pending file, and the file is removed once they are handled,
        // so both are awaited.
        waitUntil { notificationManager.getNotification("pa", 9) != null && !pending.exists() }
    }

    @Test
    fun afterARestartAndFromTheFallbackJobThePullAlarmIsSet() {
        send(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Boot completed leaves exactly one alarm, and its operation targets the pull receiver.
        assertEquals(PushAmplifyReceiver::class.java.name, shadowOf(alarms.single().operation).savedIntent.component?.className)

        // A restart clears the alarm and its pending intent.
        alarms.single().operation!!.also { app.getSystemService(AlarmManager::class.java).cancel(it); it.cancel() }
        val job = Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").putExtra("tag", "pushamplify")
        // The fallback job with this tag, run directly, must set the alarm again.
        Robolectric.buildService(PushAmplifyFallbackService::class.java, job).create().startCommand(0, 1)
        waitUntil { alarms.size == 1 }
    }

    @Test
    fun aNotificationActionRecordsTheNotificationOpened() {
        val utility = SMTNotificationUtility.getInstance()
        // Parses the JSON payload into a notification model; the !! fails the test if the payload
        // is rejected.
        val notification = utility.getNotificationModel(
            """{"smtSrc":"Smartech","trid":"trid-5","type":"simple","deeplink":"sample://app.example/ipo"}""", 1
        )!!

        // Sending the action's pending intent is what the platform does when that action is
        // tapped.
        utility.getActionPendingIntent(app, notification, "actionId", 3).send()
        shadowOf(Looper.getMainLooper()).idle()

        val preferences = app.getSharedPreferences("smt_preferences", Context.MODE_PRIVATE)
        val recorded = JSONArray(preferences.getString("smt_events", "[]")).getJSONObject(0)
        assertEquals("notification_clicked", recorded.getString("eventName"))
        assertEquals("sample://app.example/ipo", recorded.getJSONObject("attributes").getString("deepLink"))
        // The click is stored and flagged as still waiting to be sent.
        assertTrue(preferences.getBoolean("smt_events_pending", false))
    }
}
