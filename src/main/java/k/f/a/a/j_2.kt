package k.f.a.a

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.nordalia.targetact.client.GcmActivityShower
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * The push SDK's core as its receivers, services and push-open activity call it: it starts from the
 * company id in the manifest, shows its push messages (opened through [GcmActivityShower]) and keeps
 * the events it records in its own preferences ("events"), since its servers are not reachable.
 */
class j_2 private constructor() {

    private var context: Context? = null
    private var companyId: String? = null
    private var deviceId: String? = null

    /** Whether the SDK has started. */
    fun C0(): Boolean = context != null

    /** Whether the SDK has this install's device id. */
    fun B0(): Boolean = deviceId != null

    /** Starts the SDK unless it has started; [verbose] logs the start. */
    @Throws(a::class)
    fun u0(ctx: Context, verbose: Boolean) {
        if (C0()) return
        t0(ctx)
        if (verbose) G0(ctx, TAG, "Started for company $companyId")
    }

    /** Starts the SDK with the manifest's company id and this install's device id. */
    @Throws(a::class)
    fun t0(ctx: Context) {
        val id = Y(ctx, "NORDALIA_COMPANY_ID")
        if (id.isNullOrBlank()) throw a("NORDALIA_COMPANY_ID is not in the manifest")
        val appContext = ctx.applicationContext
        val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        deviceId = prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
        companyId = id
        context = appContext
    }

    fun T(ctx: Context): String? = companyId ?: Y(ctx, "NORDALIA_COMPANY_ID")

    /** Records the event [name] with its [properties] and the trace id of the last opened push. */
    @Synchronized
    fun L0(name: String, properties: JSONObject) {
        val prefs = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE) ?: return
        val events = JSONArray(prefs.getString("events", "[]"))
        events.put(JSONObject().put("event", name).put("properties", properties)
            .put("opened_trace_id", openedTraceId ?: JSONObject.NULL).put("time", System.currentTimeMillis()))
        prefs.edit().putString("events", events.toString()).apply()
    }

    /** Keeps the push token for this install. */
    fun R0(token: String) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString("push_token", token)?.apply()
    }

    /** Whether [message] is one of this SDK's pushes (it carries a trace id). */
    fun A0(message: RemoteMessage): Boolean = message.data.containsKey("__trace_id")

    /** Shows the push [message]. */
    fun p0(message: RemoteMessage) {
        q0(Bundle().apply { message.data.forEach { (key, value) -> putString(key, value) } })
    }

    /** Records that the push [message] was delivered. */
    fun I0(message: RemoteMessage) {
        L0("^push delivered - " + message.data["trig_id"], JSONObject()
            .put("trace_id", message.data["__trace_id"]).put("run_id", message.data["__run_id"]))
    }

    /** Shows a push from its [payload]: "title", "message" and what its open runs (see [GcmActivityShower]). */
    fun q0(payload: Bundle) {
        val ctx = context ?: return
        val message = payload.getString("message") ?: return
        val runId = payload.getString("__run_id") ?: "0"
        val tag = payload.getString("__push_tag") ?: TAG
        val open = Intent(ctx, GcmActivityShower::class.java).apply {
            for (key in listOf("kvs", "activity", "typeofaction", "__run_id", "__trace_id", "__push_tag", "trig_id")) {
                putExtra(key, payload.getString(key))
            }
            putExtra("__run_id", runId)
            putExtra("__push_tag", tag)
            putExtra("__push_body", payload)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Offers", NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(ctx.applicationInfo.icon)
            .setContentTitle(payload.getString("title"))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(ctx, runId.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(tag, runId.toIntOrNull() ?: 0, notification)
    }

    /** Handles the action button of a shown push: records it and takes the push off the screen. */
    fun o0(extras: Bundle?) {
        val ctx = context ?: return
        val properties = JSONObject()
        extras?.keySet()?.forEach { properties.put(it, extras.get(it)?.toString()) }
        L0("^push action - " + extras?.getString("trig_id"), properties)
        val runId = extras?.getString("__run_id")?.toIntOrNull() ?: return
        (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(extras.getString("__push_tag") ?: TAG, runId)
    }

    companion object {
        private const val TAG = "Nordalia"
        private const val PREFS = "nordalia_sdk"
        private const val CHANNEL = "nordalia_push"
        private val instance = j_2()
        private var openedTraceId: String? = null

        @JvmStatic
        fun c0(): j_2 = instance

        /** Remembers the trace id of the push the user opened. */
        @JvmStatic
        fun Q0(traceId: String?) {
            openedTraceId = traceId
        }

        /** The application meta-data [key] from the manifest. */
        @JvmStatic
        fun Y(ctx: Context, key: String): String? =
            ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(key)?.toString()

        @JvmStatic
        fun G0(ctx: Context, tag: String, message: String) {
            Log.i(tag, message)
        }

        @JvmStatic
        fun H0(ctx: Context, tag: String, message: String, e: Throwable) {
            Log.e(tag, message, e)
        }
    }
}
