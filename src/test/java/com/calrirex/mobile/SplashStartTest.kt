/*
 * Launches SplashActivity against a StubServer started before each test and checks where each
 * start leads. A new user or expired guest goes to the intro, a customer is logged in silently and
 * goes home, and an expired password leads to the login page. A mandatory update asks for the
 * update, and no network, a rooted device or a mock location each end in an exit dialog. setUp
 * points both server addresses at the stub and only creates the activity, so a test can set a user
 * or server state before launch() starts and resumes it. Server replies arrive on other threads,
 * so results are polled with waitUntil.
 */
package com.calrirex.mobile

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.appcompat.app.AlertDialog
import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import settings.AppSettings
import stubserver.SilentServer
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** The launch as the program joins it: the real Application, its DI graph and the server stand-in. */
@RunWith(AppTestRunner::class)
class SplashStartTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var splash: ActivityController<SplashActivity>

    @Before
    fun setUp() {
        server = StubServer.start()
        AppSettings.pointAt(server.url, server.url)
        // Granted before the activity is created, so the permission is already held when launch
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Only create() runs here. splash.get() is usable from this point, which logIn relies on,
        // while start and resume wait for launch().
        splash = Robolectric.buildActivity(SplashActivity::class.java).create()
    }

    @After
    fun tearDown() = server.stop()

    private fun launch(): SplashActivity = splash.start().resume().get()

    private fun nextStarted(activity: SplashActivity): Intent {
        // Peeking leaves the intent queued, so the nextStartedActivity that follows returns it.
        // The start can follow a server reply, hence the polling.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The user id is also passed as the name. The token expiry defaults to the largest Long, and
     * the expired-guest test passes 0 instead.
     */
    private fun logIn(userId: String, type: UserType, silentToken: String, tokenExpiry: Long = Long.MAX_VALUE) =
        splash.get().userManager.setUser(
            User(userId, userId, type, UserDetails("RETAIL", "EQ", false, false), "", silentToken, tokenExpiry)
        )

    /** The launch stops at a dialog saying [messageId], whose [exitButton] closes the app. */
    private fun assertExitsAfterDialog(messageId: Int, exitButton: Int) {
        val activity = launch()
        val dialog = shownDialog()
        assertEquals(app.getString(messageId), dialog.messageText)
        dialog.click(exitButton)
        // isFinishing shows the exit button closed the activity at the dialog.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newUserIsShownTheIntro() {
        val intent = nextStarted(launch())
        assertEquals(AppIntroActivity::class.java.name, intent.component?.className)
    }

    @Test
    fun loggedInCustomerIsLoggedInSilentlyAndGoesHome() {
        logIn("C001", UserType.CUSTOMER, "st-c001")
        val intent = nextStarted(launch())
        assertEquals(MOSLCommonActivity::class.java.name, intent.component?.className)
        assertNull(intent.getStringExtra("pageId"))
        // The stored silent token was "st-c001", so a session token starting with "s-C001" shows
        // the silent login ran and replaced it.
        assertTrue(splash.get().userManager.getUser().sessionToken.startsWith("s-C001"))
    }

    @Test
    fun expiredPasswordLogsOutToTheLoginPage() {
        logIn("C002", UserType.CUSTOMER, "st-c002")
        val activity = launch()
        // The positive button of the password dialog leads on to the logout. The test then expects
        // the login page and no logged-in user.
        shownDialog().click(AlertDialog.BUTTON_POSITIVE)
        val intent = nextStarted(activity)
        assertEquals("LoginBase", intent.getStringExtra("pageId"))
        assertFalse(activity.userManager.isLoggedIn())
    }

    @Test
    fun expiredGuestIsLoggedOutToTheIntro() {
        // An expiry of 0 lies in the past, so this guest session counts as expired and the launch
        // goes back to the intro.
        logIn("G001", UserType.GUEST, "", tokenExpiry = 0)
        val intent = nextStarted(launch())
        assertEquals(AppIntroActivity::class.java.name, intent.component?.className)
    }

    @Test
    fun silentPrimaryServerFallsBackToTheSecondary() {
        val silent = SilentServer()
        try {
            // The primary address never answers and calls time out after 500 ms. Reaching the
            // intro shows the secondary address, the stub, served the start.
            AppSettings.pointAt(silent.url, server.url, timeoutMillis = 500)
            val intent = nextStarted(launch())
            assertEquals(AppIntroActivity::class.java.name, intent.component?.className)
        } finally {
            silent.stop()
        }
    }

    @Test
    fun mandatoryUpdateAsksForTheUpdateAndGoesNoFurther() {
        // With both the latest and the minimum supported version codes at 2, the launch treats the
        // update as mandatory. The test then expects no visible negative button.
        server.versions.latestVersionCode = 2
        server.versions.minSupportedVersionCode = 2
        val activity = launch()
        val dialog = shownDialog()
        // The negative button counts as absent whether it is null or merely hidden.
        assertNull(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.takeIf { it.visibility == android.view.View.VISIBLE })
        dialog.click(AlertDialog.BUTTON_POSITIVE)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(server.versions.updateUrl, intent.dataString)
        // A second empty nextStartedActivity shows the launch started nothing after the update
        // link.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun noNetworkOffersRetryOrExit() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is reported as a disconnected Wi-Fi network. Here the negative button
        // is the exit, while the root and mock-location dialogs exit by the positive one.
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
        assertExitsAfterDialog(R.string.app_text_alert_no_network_alert, AlertDialog.BUTTON_NEGATIVE)
    }

    @Test
    fun rootedDeviceIsToldAndTheAppExits() {
        // Installing this package is enough for the launch to show the rooted-device dialog.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        assertExitsAfterDialog(R.string.app_text_alert_rooted_device, AlertDialog.BUTTON_POSITIVE)
    }

    @Test
    fun mockLocationIsToldAndTheAppExits() {
        // The permission and a mock GPS fix are set on the splash activity's location manager
        // before launch, so the launch's check reads them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = splash.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { isMock = true }
        )
        assertExitsAfterDialog(R.string.error_mock_location, AlertDialog.BUTTON_POSITIVE)
    }
}
