package k.f.a.a.k

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.nordalia.targetact.client.pushamplify.PushAmplifyReceiver
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException

/**
 * The push-amplify fallback: an alarm that wakes [PushAmplifyReceiver] every interval to hand the
 * push messages waiting for this install to the handler class the manifest names
 * (meta-data "PUSHAMPLIFY_HANDLER", a [b]).
 */
object a {

    private const val INTERVAL = AlarmManager.INTERVAL_HALF_HOUR

    private fun alarmIntent(context: Context, flags: Int): PendingIntent? = PendingIntent.getBroadcast(
        context, 0, Intent(context, PushAmplifyReceiver::class.java), flags or PendingIntent.FLAG_IMMUTABLE
    )

    /** Sets the alarm again after the device restarted. */
    @JvmStatic
    fun j(context: Context) = r(context)

    /** Whether the alarm is set. */
    @JvmStatic
    fun k(context: Context): Boolean = alarmIntent(context, PendingIntent.FLAG_NO_CREATE) != null

    /** Sets the repeating alarm. */
    @JvmStatic
    fun r(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL,
            alarmIntent(context, PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /** Hands each waiting message to the manifest's handler and then forgets them. */
    @JvmStatic
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class,
        JSONException::class, IOException::class)
    fun h(context: Context) {
        val file = c.pending(context)
        val messages = JSONArray(file.readText())
        val handlerName = c.c(context, "PUSHAMPLIFY_HANDLER") ?: throw ClassNotFoundException("PUSHAMPLIFY_HANDLER")
        val handler = Class.forName(handlerName).newInstance() as b
        for (index in 0 until messages.length()) {
            val message = messages.getJSONObject(index)
            val payload = Bundle().apply { message.keys().forEach { putString(it, message.getString(it)) } }
            handler.onMessageReceived(context, payload)
        }
        if (!file.delete()) throw IOException("Could not remove $file")
    }
}
