/*
 * Drives login_ui from the app's intro under Robolectric against a StubServer. setUp points
 * AppSettings at the server, taps Login on AppIntroActivity, and builds MOSLCommonActivity from
 * the intent that tap started. The login screens are children of the fragment tagged "LoginBase"
 * inside flLayout, and waitForScreen polls there. Activities the flow starts are taken from the
 * application's shadow by nextStarted. Tests read OTPs and leads directly from server.login, and
 * assertHomeOpened checks both the home intent and the user type the app saved.
 */
package com.calrirex.login_ui

import android.app.Application
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.calrirex.login_ui.openaccount.OpenAnAccountFragment
import com.calrirex.login_ui.secondFA.AuthenticationFragment
import com.calrirex.login_ui.secondFAOTPAuthentication.LoginOtpFragment
import com.calrirex.login_ui.signup.GuestLoginFragment
import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.click
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.home.textsOf
import com.calrirex.mobile.market.ui.equity.MarketEquityFragment
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import ekyc.EkycHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import settings.AppSettings
import stubserver.StubServer
import user.UserManager
import user.UserType
import com.google.gson.Gson

/** Each login job from the program's start (intro, Login, page LoginBase) against the server stand-in. */
@RunWith(AppTestRunner::class)
class LoginFlowTest {

    /**
     * Used for string resources, started-activity intents and the shared preferences the app
     * writes.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Set in setUp; every type, tap and waitForScreen looks up views in this activity.
     */
    private lateinit var page: MOSLCommonActivity

    @Before
    fun setUp() {
        server = StubServer.start()
        // Must run before the intro is built, so every request goes to the server; the same URL is
        // passed for both arguments.
        AppSettings.pointAt(server.url, server.url)
        val intro = Robolectric.buildActivity(AppIntroActivity::class.java).setup().get()
        intro.findViewById<View>(com.calrirex.mobile.R.id.login_button).performClick()
        // The login page is built from the intent the intro started, just as the platform would
        // launch it.
        page = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun type(id: Int, text: String) = page.findViewById<EditText>(id).setText(text)

    private fun tap(id: Int) {
        page.findViewById<View>(id).performClick()
        waitUntil { true }
    }

    private inline fun <reified T : Fragment> waitForScreen(): T {
        // The !! fails at once if the page is not hosting LoginBase.
        val host = page.supportFragmentManager.findFragmentByTag("LoginBase")!!
        // reified lets the `is T` check run at run time, so callers name the screen they expect.
        waitUntil { host.childFragmentManager.findFragmentById(R.id.flLayout) is T }
        return host.childFragmentManager.findFragmentById(R.id.flLayout) as T
    }

    private fun logIn(userId: String, password: String) {
        type(R.id.userIdField, userId)
        type(R.id.edClientPass, password)
        tap(R.id.btnLogin)
    }

    private fun nextStarted(): Intent {
        // peekNextStartedActivity leaves the intent queued; nextStartedActivity then removes it,
        // so each started activity is returned once.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun assertHomeOpened(type: UserType) {
        val home = nextStarted()
        assertEquals(MOSLCommonActivity::class.java.name, home.component?.className)
        // A null pageId separates the plain home launch from page-specific launches such as
        // ChangePassword.
        assertEquals(null, home.getStringExtra("pageId"))
        // The user the app keeps, as a later launch reads it.
        assertEquals(type, UserManager(app.getSharedPreferences(app.packageName + "_preferences", 0), Gson()).getUserType())
    }

    private fun dismissDialogSaying(message: String) {
        // The shown dialog's message must match exactly before it is confirmed.
        val dialog = shownDialog()
        assertEquals(message, dialog.messageText)
        dialog.click(AlertDialog.BUTTON_POSITIVE)
    }

    @Test
    fun customerLogsInWithOtp() {
        logIn("C001", "")
        // An empty password expects the app's own string resource as the message.
        dismissDialogSaying(app.getString(R.string.error_empty_password))
        logIn("C001", "wrong")
        // A wrong password expects the server's error text.
        dismissDialogSaying("Invalid user ID or password.")
        logIn("C001", "Asha@123")
        waitForScreen<LoginOtpFragment>()
        // sentOtps is keyed by mobile number, not by user ID, so the key is the mobile the server
        // holds for this user.
        type(R.id.etOtp, server.login.sentOtps.getValue("9876500001"))
        tap(R.id.btnProceed)
        assertHomeOpened(UserType.CUSTOMER)
    }

    @Test
    fun customerLogsInWithDateOfBirth() {
        logIn("C003", "Meera@123")
        // The latest dialog is polled until it contains etDob, so an earlier dialog is not picked
        // up by mistake.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.etDob) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etDob).setText("21/08/1992")
        dialog.findViewById<View>(R.id.btnVerify).performClick()
        assertHomeOpened(UserType.CUSTOMER)
    }

    @Test
    fun fingerprintLockoutFallsBackToOtp() {
        // The shadow is taken from the real system service, so the app sees the hardware and
        // enrolment set below.
        val sensor = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setHasEnrolledFingerprints(true)
        logIn("C001", "Asha@123")
        waitForScreen<AuthenticationFragment>()
        // Five failed attempts in a row must bring up the lockout dialog.
        repeat(5) { sensor.authenticationFails() }
        val lockout = shownDialog()
        // The dialog's title, not its message, carries the retry-with-2FA text.
        assertEquals(app.getString(R.string.error_retry_using_2FA), lockout.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
        lockout.click(AlertDialog.BUTTON_POSITIVE)
        waitForScreen<LoginOtpFragment>()
        // The OTP screen's message must end with the tail of the mobile number the OTP went to.
        assertTrue(page.findViewById<TextView>(R.id.tvMessage).text.endsWith("0001"))
    }

    @Test
    fun guestSignsUpWithMobileOtp() {
        tap(R.id.guestButton)
        // The !! fails if the guest dialog has no try-now button.
        shownDialog().findViewById<View>(R.id.btnTryNow)!!.performClick()
        waitForScreen<GuestLoginFragment>()
        type(R.id.etInput, "9123456789")
        tap(R.id.btnSendOTP)
        // The first tap sends the OTP; the wait ends once the server has recorded one for this
        // number.
        waitUntil { server.login.sentOtps.containsKey("9123456789") }
        // The disclaimer becoming visible shows that the OTP entry is ready.
        waitUntil { page.findViewById<View>(R.id.txtDisclaimer).visibility == View.VISIBLE }
        ((page.findViewById<View>(R.id.autoReadOtp) as android.view.ViewGroup).getChildAt(0) as EditText)
            .setText(server.login.sentOtps.getValue("9123456789"))
        // The same button is tapped again, now to verify the OTP that was typed.
        tap(R.id.btnSendOTP)
        assertHomeOpened(UserType.GUEST)
    }

    @Test
    fun forgotPasswordSendsOtpThenOpensNewPassword() {
        tap(R.id.txtForgotPass)
        type(R.id.etUserId, "C001")
        // The PAN is typed in lowercase.
        type(R.id.etPanDob, "abcpr1234k")
        tap(R.id.btnGeneratePassword)
        waitUntil { page.findViewById<View>(R.id.messageText)?.visibility == View.VISIBLE }
        // The message appears only after the server has sent the OTP.
        assertTrue(page.findViewById<TextView>(R.id.messageText).text.startsWith("Enter the OTP"))
        ((page.findViewById<View>(R.id.autoReadOtp) as android.view.ViewGroup).getChildAt(0) as EditText)
            .setText(server.login.sentOtps.getValue("9876500001"))
        // On this screen btnLogin submits the OTP.
        tap(R.id.btnLogin)
        val newPassword = nextStarted()
        assertEquals("ChangePassword", newPassword.getStringExtra("pageId"))
        // The ChangePassword page must be told that it was reached by OTP.
        assertTrue(newPassword.getBooleanExtra("isFromOtp", false))
    }

    @Test
    fun expiredPasswordOpensChangePassword() {
        logIn("C002", "Vikram@123")
        val change = nextStarted()
        assertEquals("ChangePassword", change.getStringExtra("pageId"))
        // An expired password sends the user to ChangePassword with the passwordExpiry flag.
        assertTrue(change.getBooleanExtra("passwordExpiry", false))
    }

    @Test
    fun forcedUpdateStopsTheLogin() {
        // Set before login so the login call meets the update notice; the message is then the only
        // thing checked.
        server.login.forcedUpdate = mapOf("message" to "Please update to go on.", "packageName" to "com.example", "updateUrl" to "https://example.com/app", "forced" to true)
        logIn("C001", "Asha@123")
        assertEquals("Please update to go on.", shownDialog().messageText)
    }

    /** Opens the open-account form from the guest sign-up's "try now". */
    private fun openAccountForm(): OpenAnAccountFragment {
        tap(R.id.guestButton)
        shownDialog().findViewById<View>(R.id.btnTryNow)!!.performClick()
        waitForScreen<GuestLoginFragment>()
        // btnRow2 on the guest screen opens the account form.
        tap(R.id.btnRow2)
        return waitForScreen<OpenAnAccountFragment>()
    }

    /** Fills in the open-account form for a new lead and taps Open account. */
    private fun sendLead() {
        type(R.id.etName, "Ravi Kumar")
        type(R.id.etEmail, "ravi@example.com")
        type(R.id.etMobile, "9123400000")
        // The test waits until the city spinner has items, since the lead cannot carry a city
        // before then.
        waitUntil { (page.findViewById<Spinner>(R.id.spnrCity).adapter?.count ?: 0) > 0 }
        tap(R.id.tncCheckBox)
        tap(R.id.btnOpenAccount)
        // The wait ends once the server has stored the lead.
        waitUntil { server.login.leads.isNotEmpty() }
    }

    @Test
    fun openAccountKeepsTheLead() {
        openAccountForm()
        sendLead()
        // The test never picks a city, so this checks the value the spinner sends by default.
        assertEquals("Mumbai", server.login.leads.single()["city"])
        shownDialog().click(AlertDialog.BUTTON_POSITIVE)
        // Confirming the lead's dialog must start the eKYC host activity.
        assertEquals(EkycHelper.EKYC_HOST, nextStarted().component?.className)
    }

    @Test
    fun openAccountFormMadeAgainAnswersTheLeadOnce() {
        val form = openAccountForm()
        // The form's view is destroyed and made again, as when its page comes back.
        form.parentFragmentManager.beginTransaction().detach(form).commitNow()
        form.parentFragmentManager.beginTransaction().attach(form).commitNow()
        sendLead()
        // Waits for the first answer's dialog to be shown.
        shownDialog()
        // Both answers of a lead sent twice would be in by now.
        Thread.sleep(500)
        waitUntil { true }
        // Exactly one AlertDialog still showing means the lead was answered once, not once for
        // each view the form has had.
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().count { it.isShowing })
    }

    @Test
    fun viewMarketsOpensTheEquityMarketsWithTheirTablesBeforeALogin() {
        waitUntil { shadowOf(page).optionsMenu?.findItem(R.id.viewMarkets) != null }
        // The menu item is clicked through its actionView, which is what the user taps.
        shadowOf(page).optionsMenu.findItem(R.id.viewMarkets).actionView!!.performClick()

        val markets = Robolectric.buildActivity(MOSLCommonActivity::class.java, nextStarted()).setup().get()
        val equity = markets.supportFragmentManager.findFragmentByTag("market_equity") as MarketEquityFragment
        // The equity tables count as loaded once INFY appears among the recycler's texts.
        waitUntil { "INFY" in textsOf(equity.binding.recyclerView) }
    }
}
