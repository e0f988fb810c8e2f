/*
 * Hands push messages to the app's FCM listener service as Firebase would, with the stub server
 * behind the app's URLs, and checks what each message leads to. deliver() puts each pair in as a
 * string extra and runs one start command. Each test then reads the service's work right away or
 * through waitUntil. Messages become notifications in the background or text on the open screen in
 * the foreground. Others store the token, clear start data or cache, or upload logs.
 * pageOpenedBy() replays a notification's content intent through the page host to see which page
 * and arguments it opens.
 */
package com.calrirex.mobile.push

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.fcm.FcmListenerService
import com.calrirex.mobile.helper.ApplicationObserver
import com.calrirex.mobile.helper.CacheCleanerIntentService
import com.calrirex.mobile.waitUntil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import settings.AppSettings
import stubserver.StubServer

/** Push messages as FCM hands them to the manifest's push service, through the app's DI graph. */
@RunWith(AppTestRunner::class)
class PushServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * These are the default shared preferences, where the service stores the token and the start
     * data.
     */
    private val preferences = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    /**
     * A getter, so each read lists the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Both of the app's base URLs go to the stub server.
        AppSettings.pointAt(server.url, server.url)
        ApplicationObserver.isForeground = false // no screen of the app is open
    }

    @After
    fun tearDown() = server.stop()

    private fun deliver(vararg data: Pair<String, String>, action: String = "com.google.firebase.MESSAGING_EVENT") {
        val intent = Intent(action).setClass(app, FcmListenerService::class.java)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(FcmListenerService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun inTheBackgroundAMessageIsANotificationThatOpensItsPage() {
        deliver("from" to "mosl.investor.news", "title" to "Market news", "message" to "Markets <b>open</b> higher",
            "category" to "NonTradingWithDetail", "notificationId" to "42")

        val notification = notifications.single()
        assertEquals("Market news", notification.extras.getString("android.title"))
        // The HTML tags in the message are stripped, keeping its text.
        assertEquals("Markets open higher", notification.extras.getCharSequence("android.text").toString())
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals("com.calrirex.mobile.core.MOSLCommonActivity", opens.component?.className)
        // The notificationId becomes the newsId query value, and source=notification is added.
        assertEquals("sample://app.example/notification?newsId=42&source=notification", opens.data.toString())
    }

    @Test
    fun aTappedNotificationOpensThePageItsRelativeOrAbsoluteLinkNames() {
        deliver("title" to "Order update", "message" to "Your order is pending", "deepLinkUrl" to "orderbooktradebook?tab=pending")
        // One link names only a page and query, the other is absolute; both must open their page.
        deliver("title" to "Log in", "message" to "Welcome back", "deepLinkUrl" to "sample://app.example/LoginBase?userID=C003")

        // Keyed by fragment tag, which the host sets to the page name.
        val pages = notifications.map { pageOpenedBy(it) }.associateBy { it.tag }
        val book = pages.getValue("orderbooktradebook").requireArguments()
        // Query values become page arguments, and source is added as notification.
        assertEquals(listOf("pending", "notification"), listOf(book.getString("tab"), book.getString("source")))
        val login = pages.getValue("LoginBase").requireArguments()
        assertEquals(listOf("C003", "notification"), listOf(login.getString("userID"), login.getString("source")))
    }

    @Test
    fun anExitAlertHandsItsWholeTitleAndMessageToItsPage() {
        // The & and # would end a query value or start a fragment if put in a link unescaped; both
        // must arrive whole.
        deliver("title" to "P&L booked", "message" to "Exit #2 done", "type" to "ExitProfit", "deepLinkUrl" to "orderbooktradebook?tab=pending")

        val book = pageOpenedBy(notifications.single()).requireArguments()
        assertEquals(listOf("P&L booked", "Exit #2 done"), listOf(book.getString("title"), book.getString("message")))
    }

    @Test
    fun inTheForegroundAMessageGoesToTheOpenScreen() {
        val intro = Robolectric.buildActivity(AppIntroActivity::class.java).setup().get()
        // The service chooses the open screen over a notification from this flag.
        ApplicationObserver.isForeground = true // the intro is open

        deliver("message" to "Your account is ready", "category" to "EKYC", "deepLinkUrl" to "sample://app.example/ekyc")
        // The whole view tree is searched for the message text.
        waitUntil { intro.window.decorView.texts().contains("Your account is ready") }

        assertTrue(notifications.isEmpty())
    }

    @Test
    fun aNewTokenIsKeptAndTheTopicsAreSubscribed() {
        deliver("token" to "token-1", action = "com.google.firebase.messaging.NEW_TOKEN")

        assertEquals("token-1", preferences.getString("fcmToken", null))
        // Topic subscriptions are checked through the messaging library's log lines.
        val subscribed = ShadowLog.getLogsForTag("FirebaseMessaging").map { it.msg }
        assertTrue(subscribed.contains("Subscribed to topic mosl.investor.news"))
        assertTrue(subscribed.contains("Subscribed to topic mosl.remote.actions"))
    }

    @Test
    fun remoteActionsResetTheStartDataAndClearTheCache() {
        preferences.edit().putString("updateTime", "1700000000000").commit()
        deliver("remoteAction" to "resetInit")
        // resetInit removes the stored update time rather than setting it to another value.
        assertFalse(preferences.contains("updateTime"))

        val cached = File(app.cacheDir, "answers/menus.json").apply { parentFile!!.mkdirs(); writeText("[]") }
        deliver("remoteAction" to "ClearCacheV2")
        // Robolectric only records started services, so the cleaner is found here and run by hand.
        val started = shadowOf(app).nextStartedService
        assertEquals(CacheCleanerIntentService::class.java.name, started.component?.className)
        Robolectric.buildService(CacheCleanerIntentService::class.java, started).create().startCommand(0, 1)
        waitUntil { !cached.exists() }
        // The whole cache directory is emptied, the now-empty subdirectory included.
        assertNull(app.cacheDir.listFiles()?.firstOrNull())
    }

    @Test
    fun uploadLogsSendsTheLogFilesToTheServer() {
        // The manifest's start-up provider starts WorkManager with the app's process (named for its
        // package); Robolectric creates no provider and names no process.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(connectivityManager)
        // The network is reported as connected over Wi-Fi and validated, through both the old
        // NetworkInfo and the capabilities API.
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        )
        connectivity.setNetworkCapabilities(connectivityManager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Two days of logs; logDate picks one file by name, and only its content is uploaded.
        File(app.filesDir, "logs/2024-05-02.log").apply { parentFile!!.mkdirs(); writeText("12:00 order placed\n") }
        File(app.filesDir, "logs/2024-05-03.log").writeText("09:15 login\n")

        deliver("remoteAction" to "uploadLogs", "logDate" to "2024-05-03")

        waitUntil { server.pushRoutes.uploadedLogs.isNotEmpty() }
        assertEquals(listOf("09:15 login\n"), server.pushRoutes.uploadedLogs)
        // An upload action posts no notification.
        assertTrue(notifications.isEmpty())
    }

    /** The page that the page host shows when [notification] is tapped. */
    private fun pageOpenedBy(notification: Notification): Fragment {
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(notification.contentIntent).savedIntent).create().get()
        // The activity is only created, so the page transaction stays pending until it is executed
        // here; the page is the host's single fragment.
        host.supportFragmentManager.executePendingTransactions()
        return host.supportFragmentManager.fragments.single()
    }

    /**
     * Collects the text of every TextView below this view, depth first.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
