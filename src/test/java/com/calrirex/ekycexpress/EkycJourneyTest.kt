/*
 * Runs account opening through LoginActivity and CommonActivity with the app's real setup and a
 * StubServer started for each test. Robolectric does not launch activities on its own, so tests
 * take each Intent the app starts through nextStarted and build the matching activity from it.
 * They then find pages by fragment tag and OTP sheets as children of those pages. Leads on the
 * server are both seeded with keepLead and inspected afterwards, and one test removes a lead
 * mid-flow to force an error. The later tests cover the web page fragment: the host chrome around
 * it, how it reacts to its finish URLs, and the camera Intent it builds for a file chooser.
 */
package com.calrirex.ekycexpress

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import androidx.core.content.FileProvider
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.ekycexpress.jetlogin.jetverifyemailotp.EkycEmailFragment
import com.calrirex.ekycexpress.jetlogin.registration.revamp.EkycRegistrationFragment
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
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
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/** Account opening as the program joins it: the real Application and DI graph, the eKYC hosts and the server stand-in. */
@RunWith(AppTestRunner::class)
class EkycJourneyTest {

    /**
     * The application's shadow records every activity start, and nextStarted and the camera test
     * drain that queue.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    /** The next activity the app started, past the permission requests the lead form makes. */
    private fun nextStarted(): Intent {
        var intent: Intent? = null
        waitUntil {
            // Drains the queue until an Intent with a component appears; Intents without one, such
            // as the permission requests, are consumed and dropped, and waitUntil retries while
            // none has come.
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }
            intent != null
        }
        return intent!!
    }

    @Test
    fun leadCaptureFromOpenAccountToTheFirstStep() {
        // With no lead kept, the host starts LoginActivity at jetsplash.
        Robolectric.buildActivity(CommonActivity::class.java).setup()
        val login = nextStarted()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals("jetsplash", login.getStringExtra("pageId"))

        val host = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        val form = host.page<EkycRegistrationFragment>("jetverifymobile")
        form.submit("Ravi Kumar", "9876543210")
        val mobileSheet = otpSheet(form, "register_otp")
        // The OTP the server generated for this mobile is read back from the server and typed into
        // the register_otp sheet.
        mobileSheet.enterOtp(server.ekyc.otpFor("9876543210"))

        val email = host.page<EkycEmailFragment>("OTPEMAIL")
        email.binding.tvUseAnotherEmail.performClick()
        email.binding.etEmail.setText("ravi@example.com")
        email.binding.btnProceed.performClick()
        otpSheet(email, "email_otp").enterOtp(server.ekyc.emailOtpFor("ravi@example.com"))

        // Once the email OTP is accepted, the app leaves LoginActivity for the steps' host at PAN,
        // and the server marks the lead email-verified.
        val step = nextStarted()
        assertEquals(CommonActivity::class.java.name, step.component?.className)
        assertEquals("PAN", step.getStringExtra("pageId"))
        assertTrue(server.ekyc.leads.getValue("9876543210").emailVerified)
    }

    @Test
    fun aVerifiedEmailWhoseNextStepCannotBeReadSaysWhy() {
        val form = openLeadForm()
        form.submit("Ravi Kumar", "9876543210")
        otpSheet(form, "register_otp").enterOtp(server.ekyc.otpFor("9876543210"))
        val email = form.requireActivity().page<EkycEmailFragment>("OTPEMAIL")
        email.binding.tvUseAnotherEmail.performClick()
        email.binding.etEmail.setText("ravi@example.com")
        email.binding.btnProceed.performClick()
        val sheet = otpSheet(email, "email_otp")
        // The email is verified, but the server no longer knows the lead when the app asks for its next step.
        val lead = server.ekyc.leads.remove("9876543210")!!
        sheet.enterOtp(server.ekyc.emailOtpFor("ravi@example.com"))
        // The sheet closing shows that the email OTP was accepted before the next-step call
        // failed.
        waitUntil { !sheet.isAdded }

        // The dialog shows the server's error text word for word.
        assertEquals("No such lead", shownDialog().messageText)
        assertTrue(lead.emailVerified)
    }

    @Test
    fun stepsHostOpensTheServersNextPageGoesBackToAPageAndAsksBeforeExit() {
        // A lead parked at webview makes the host open the web page.
        server.keepLead("webview")
        val host = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        host.page<WebviewFragment>("webview")
        // Back on this page asks for confirmation, and the host finishes only after Yes is tapped.
        host.onBackPressed()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_yes).performClick()
        waitUntil { host.isFinishing }

        val next = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        next.page<WebviewFragment>("webview")
        // setupToolbar gives the second host a back target of OTPEMAIL, and tapping legItems
        // starts LoginActivity at that page.
        next.setupToolbar(true, 1, 6, "OTPEMAIL")
        next.binding.uiEventSubjects.legItems.performClick()
        val back = nextStarted()
        assertEquals(LoginActivity::class.java.name, back.component?.className)
        assertEquals("OTPEMAIL", back.getStringExtra("pageId"))

        // The pageid query value of a deep link picks the page; jetverifymobile is a LoginActivity
        // page, so the host forwards to that activity.
        val link = Intent(app, CommonActivity::class.java).setData(Uri.parse("sample://ekyc.example/open?pageid=jetverifymobile"))
        Robolectric.buildActivity(CommonActivity::class.java, link).setup()
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextStarted()).setup().get()
        login.page<EkycRegistrationFragment>("jetverifymobile")
    }

    @Test
    fun theWebPageShowsItsBackButtonWithoutTheStepsBar() {
        server.keepLead("webview")
        val host = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        host.page<WebviewFragment>("webview")
        // On the web page the toolbar root stays visible while its progress bar is hidden.
        assertEquals(View.VISIBLE, host.binding.uiEventSubjects.root.visibility)
        assertEquals(View.GONE, host.binding.uiEventSubjects.progressBar.visibility)
    }

    @Test
    fun webPageByItsIdEndsInTheCodesEvents() {
        server.keepLead("webview")
        // pageId picks the web fragment and page_id picks the URL it loads; ESIGN leads to
        // ekyc/web/esign under the server's base URL.
        val intent = Intent(app, CommonActivity::class.java).putExtra("pageId", "webview").putExtra("page_id", "ESIGN")
        val host = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val page = host.page<WebviewFragment>("webview")
        waitUntil { shadowOf(page.binding.webview).lastLoadedUrl == server.url + "ekyc/web/esign" }

        val client = shadowOf(page.binding.webview).webViewClient
        // A load that finishes at successUrl with a query appended replaces the fragment under the
        // same tag, so the test waits for a different instance, not for presence.
        client.onPageFinished(page.binding.webview, page.successUrl + "status=ok")
        waitUntil { host.supportFragmentManager.findFragmentByTag("webview") !== page }

        val next = host.page<WebviewFragment>("webview")
        // A load finishing at the payment failure URL closes the host instead, and the toolbar is
        // still shown at that point.
        next.binding.webview.webViewClient.onPageFinished(next.binding.webview, next.paymentFailureUrl + "status=failed")
        waitUntil { host.isFinishing }
        assertEquals(View.VISIBLE, host.binding.uiEventSubjects.root.visibility)
    }

    @Test
    fun theWebPagesCameraIsGivenTheAppsFileProviderAndThePageThePhoto() {
        // The provider keeps its folders once per run, and each test has folders of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.keepLead("webview")
        val page = Robolectric.buildActivity(CommonActivity::class.java).setup().get().page<WebviewFragment>("webview")
        // A registered camera app lets the page's capture Intent resolve; it becomes the single
        // initial intent of the chooser.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.standin"; name = "Capture" } })
        var picked: Array<Uri>? = null
        // The callback keeps whatever URIs the page hands back to its web content.
        shadowOf(page.binding.webview).webChromeClient.onShowFileChooser(page.binding.webview, { picked = it }, null)
        // Any starts queued before the chooser are skipped.
        val chooser = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The capture target is a content URI from the FileProvider, not a file URI.
        assertEquals("content", output.scheme)

        // Request code 1 with no data Intent stands for the camera returning; the page then passes
        // back the file it asked the camera to write, named like the URI's last segment.
        page.onActivityResult(1, Activity.RESULT_OK, null)
        val photo = File(picked!!.single().path!!)
        assertEquals(output.lastPathSegment, photo.name)
        assertTrue(photo.exists())
    }
}
