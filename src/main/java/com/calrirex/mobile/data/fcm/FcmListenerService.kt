/*
 * Receives Firebase push messages and tokens, and sorts each message into one of four paths: the
 * CleverTap handler draws it, it runs as a silent remote command, it is stored in the app, or it
 * is posted as a system notification. onMessageReceived copies the message data into a Bundle.
 * That Bundle goes to handleRemoteAction, then to storeMessage when the app is in the foreground
 * or to showMessageNotification otherwise; both paths build the same deep-link Uri through
 * buildDeepLinkUri. The companion's messageCount is shared state: each stored or shown message
 * raises it, and clearNotifications resets it. Injected fields are filled in onCreate, before any
 * message or token callback reads them.
 */
package com.calrirex.mobile.data.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import cache.CacheCleaner
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.helper.ApplicationObserver
import com.calrirex.mobile.helper.CacheCleanerIntentService
import com.calrirex.mobile.helper.UserLogsUploader
import dagger.android.AndroidInjection
import extensions.toHtmlText
import java.util.Random
import javax.inject.Inject
import model.NotificationMessage
import preference.PreferenceString
import repository.NotificationRepository
import timber.log.Timber
import updates.UpdateTimePreference

class FcmListenerService : FirebaseMessagingService() {
    val topics = arrayOf("mosl.investor.news", "mosl.remote.actions")

    companion object {
        // Lives in the companion, so all service instances share it, and it is held only in
        // memory.
        var messageCount = 0

        // A failure to cancel is only logged, and the counter is reset to zero either way.
        fun clearNotifications(context: Context) {
            try {
                context.getNotificationManager()?.cancelAll()
            } catch (e: Exception) {
                Timber.e(e, "Cancelling all notification failed.")
            }

            messageCount = 0
        }

        /**
         * Gets the name of the application as found in the application label.
         *
         * @return the name of the application as found in the application label.
         */
        val Context.appName: String
            get() = packageManager.getApplicationLabel(applicationInfo) as String

        fun Context.getNotificationManager(): NotificationManager? =
            getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var cacheCleaner: CacheCleaner

    @Inject
    lateinit var fcmTokenPref: PreferenceString<String>

    @Inject
    lateinit var updateTimePref: UpdateTimePreference

    @RequiresApi(26)
    fun Context.createNotificationChannel() {
        val channel =
            NotificationChannel(
                getString(R.string.app_default_notification_channel_id),
                "Other Notifications",
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        getNotificationManager()?.createNotificationChannel(channel)
    }

    @RequiresApi(26)
    fun Context.createCleverTapChannel() {
        CleverTapAPI.createNotificationChannel(this, getString(R.string.app_default_notification_channel_id), "Other Notifications", "clever Tap Notification Channel", NotificationManager.IMPORTANCE_MAX, false)
    }

    fun buildDeepLinkUri(data: Bundle): Uri {
        Timber.i("RR If this deeplink uri called")
        val link = data.getString("deepLinkUrl") ?: ""
        var endPoints = when {
            link.isNotEmpty() -> {
                val strType = data.getString("type", "")
                // The extra parameters are joined with "&", so they only become query parameters
                // when link already contains a "?".
                if (strType == "ExitProfit") {
                    "sample://app.example/".plus(link).plus("&type=ExitProfit&title=" + Uri.encode(data.getString("title", "")) + "&message=" + Uri.encode(data.getString("message", "")))
                } else if (strType == "Fresh") {
                    "sample://app.example/".plus(link).plus("&type=ExitLoss&title=" + Uri.encode(data.getString("title", "")) + "&message=" + Uri.encode(data.getString("message", "")))
                } else {
                    "sample://app.example/".plus(link)
                }
            }
            else -> {
                when (data.getString("category")) {
                    "NonTradingWithDetail" -> {
                        data.getString("notificationId")?.let { notificationId ->
                            "notification?newsId=$notificationId"
                        } ?: "notification"
                    }
                    "NonTradingWithLink" -> {
                        "notification"
                    }
                    else -> "notification"
                }
            }
        }

        var uri = when (data.getString("category")) {
            "EKYC" -> {
                Uri.parse(link)
            }

            else -> Uri.parse("sample://app.example/" + endPoints.substringAfterLast("sample://app.example/"))
        }

        uri = uri.buildUpon().appendQueryParameter("source", "notification").build()

        return uri
    }

    fun Context.createContentIntent(data: Bundle): Intent {
        val intent =
            Intent(this, MOSLCommonActivity::class.java).apply {
                this.data = buildDeepLinkUri(data)
            }

        return intent
    }

    fun showNotification(
        context: Context,
        data: Bundle,
        formattedMessage: Spanned,
    ) {
        // The random id is both the notification id and the PendingIntent request code, so each
        // notification gets its own intent and does not replace an earlier one unless two random
        // values collide.
        val id = Random().nextInt()
        val title = data.getString("title") ?: context.appName

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.createNotificationChannel()
        }

        val channelId = context.getString(R.string.app_default_notification_channel_id)

        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(context, id, context.createContentIntent(data), PendingIntent.FLAG_MUTABLE)
            } else {
                PendingIntent.getActivity(context, id, context.createContentIntent(data), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }

        // setDefaults(-1) is NotificationCompat.DEFAULT_ALL (default sound, vibration and lights);
        // on API 26 and above the channel's settings apply instead.
        val builder =
            NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.app_ic_fcm_notification)
                .setColor(ContextCompat.getColor(context, R.color.action_text_color))
                .setContentTitle(title)
                .setContentText(formattedMessage)
                .setTicker(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(-1)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))

        builder.setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(formattedMessage).setSummaryText(data.getString("summaryText")?.toHtmlText()))

        context.getNotificationManager()?.notify(id, builder.build())
    }

    fun handleCleverTapMessage(remoteMessage: RemoteMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createCleverTapChannel()
        }
        if (remoteMessage.data.isNotEmpty()) {
            val extras = Bundle()
            CleverTapAPI.createNotification(this.applicationContext, extras)
        }
    }

    // Returns true for any message that carries a remote action, so no notification is shown for it.
    fun handleRemoteAction(
        action: String?,
        data: Bundle,
    ): Boolean {
        if (action == null) {
            return false
        }

        when (action) {
            "resetInit" -> updateTimePref.reset()
            "ClearCacheV2" -> {
                // If starting the cleaning service throws IllegalStateException, the cache is
                // cleared directly in this process instead.
                try {
                    CacheCleanerIntentService.startClearCache(baseContext)
                } catch (e: IllegalStateException) {
                    cacheCleaner.clear()
                }
            }
            "uploadLogs" -> {
                // The upload waits for a connected network; logDate is passed under the LogDate
                // key and is null when the message leaves it out.
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                val uploadWorkRequest =
                    OneTimeWorkRequest.Builder(UserLogsUploader::class.java)
                        .setInputData(
                            Data.Builder().putString("LogDate", data.getString("logDate"))
                                .build(),
                        ).setConstraints(constraints)
                        .build()
                WorkManager.getInstance(this).enqueue(uploadWorkRequest)
            }
        }

        return true
    }

    fun showMessageNotification(data: Bundle) {
        // Unlike storeMessage, only a missing message stops here; a blank one still produces a
        // notification.
        val message = data.getString("message") ?: return

        messageCount++

        showNotification(applicationContext, data, message.toHtmlText())
    }

    fun storeMessage(data: Bundle) {
        val message = data.getString("message")

        // Null, empty or whitespace-only messages are dropped before the counter is raised.
        if (message.isNullOrBlank()) {
            return
        }

        messageCount++

        val deepLink = buildDeepLinkUri(data)

        val notificationMessage = NotificationMessage(message, data, deepLink)

        notificationRepository.save(notificationMessage)
    }

    override fun onCreate() {
        // Injection must come before super.onCreate and before any callback, because every @Inject
        // field is lateinit and would throw if read first.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessage - from: %s", remoteMessage.from)

        val pushMessageChecker = CTFcmMessageHandler()

        // Every message goes to the CleverTap handler first; when it reports true, the Bundle,
        // remote-action and notification steps below are all skipped.
        val isCleverTap = pushMessageChecker.createNotification(applicationContext, remoteMessage)

        if (!isCleverTap) {
            if (remoteMessage.data.isEmpty()) {
                return
            }

            val data = Bundle()

            for ((key, value) in remoteMessage.data.entries) {
                data.putString(key, value)
            }

            if (handleRemoteAction(data.getString("remoteAction"), data)) {
                return
            }

            // In the foreground a message is only saved to the repository, with no system
            // notification; in the background it is only posted as a notification and not saved.
            if (ApplicationObserver.isForeground) {
                storeMessage(data)
            } else {
                showMessageNotification(data)
            }
        } else if (isCleverTap) {
            handleCleverTapMessage(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        // The token is saved first, then topics are resubscribed, and then the token goes to
        // AppsFlyer for uninstall tracking and to CleverTap; the CleverTap step is skipped when
        // there is no default instance.
        fcmTokenPref.set(token)

        subscribeToTopics()

        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)

        val cleverTapInstance = CleverTapAPI.getDefaultInstance(this)
        cleverTapInstance?.pushFcmRegistrationId(token, true)
    }

    fun subscribeToTopics() {
        val messaging = FirebaseMessaging.getInstance()

        topics.forEach {
            var topic = it

            // topics get an ".internal" suffix in the internal environment
            if ("production" == "internal") {
                topic += ".internal"
            }

            // Each subscription is requested without waiting for or checking its result.
            messaging.subscribeToTopic(topic)
        }
    }
}
