/*
 * Opens the surveillance, MTF consent and fund-wise allocation dialogs in DialogTestBase's host
 * activity, against a StubServer started for each test instance and stopped after each test.
 * Answers are read from the subjects the dialogs emit on, from the user in the app's user manager,
 * from what the server recorded, and from the alert each dialog leaves showing. Server calls
 * finish on other threads, so each test waits with waitUntil for the dialog to close before
 * reading results.
 */
package com.calrirex.mobile.coreui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.fundallocation.FundWiseAllocationDialogFragment
import com.calrirex.mobile.coreui.mtfconsent.MTFDialogFragment
import com.calrirex.mobile.coreui.surveillance.SurvellianceDialog
import com.calrirex.mobile.coreui.surveillance.SurvellianceScripInfo
import com.calrirex.mobile.messageText
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import consentevents.ConsentEvent
import events.AllocationEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import user.User
import user.UserDetails
import user.UserType

@RunWith(AppTestRunner::class)
class CoreUiConsentDialogsTest : DialogTestBase() {

    private val app = RuntimeEnvironment.getApplication() as MOSLApplication
    private val users = app.appComponent.userManager()
    /**
     * Started while the instance is built, so every test, even one that never calls the server,
     * has a fresh server with the app pointed at it.
     */
    private val server = startStandIn()

    @After
    fun stopServer() = server.stop()

    /**
     * Customer C001 is named "ASHA RAO", which the MTF dialog shows as "Asha Rao".
     */
    private fun logIn() = users.setUser(User("C001", "ASHA RAO", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s", "st-c001", Long.MAX_VALUE))

    private fun latestMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).messageText

    @Test
    fun surveillanceYesReportsTrueNoOnlyClosesAndTheScripListFolds() {
        // The surveillance dialog takes an RxJava 2 subject, while the MTF and allocation dialogs
        // take RxJava 3 ones. test() subscribes before the dialog opens, so no answer is missed.
        val results = io.reactivex.subjects.PublishSubject.create<Boolean>()
        val answers = results.test()
        val infos = arrayListOf(
            SurvellianceScripInfo("ABC Ltd", "ASM", "Additional surveillance measure"),
            SurvellianceScripInfo("XYZ Ltd", "GSM", "Graded surveillance measure")
        )
        // The argument key is used as the dialog reads it. The two infos give two rows.
        val sheet = open(SurvellianceDialog().apply { setResultSubject(results) }, "scurevllianceScripInfo" to infos)
        with(sheet.binding) {
            assertEquals(activity.getString(R.string.survelliance_msg), tvSurvellianceMsg.text.toString())
            assertEquals(View.VISIBLE, groupSurvelliancePlaceOrder.visibility)
            assertEquals(2, rvScripItems.adapter!!.itemCount)
            assertEquals(View.GONE, groupDetails.visibility)
            // Each tap on the sub-message toggles the details, so two taps bring back the starting
            // state.
            tvSurvellianceSubMsg.tap()
            assertEquals(View.VISIBLE, groupDetails.visibility)
            tvSurvellianceSubMsg.tap()
            assertEquals(View.GONE, groupDetails.visibility)
            btnYes.tap()
        }
        answers.assertValue(true)
        assertFalse(sheet.isAdded)

        // With isPlaceOrderSource set, the message is built from the short code and its
        // description, and the place-order group is hidden.
        val fromOrder = open(
            SurvellianceDialog().apply { setResultSubject(results) },
            "isPlaceOrderSource" to true, "shortCode" to "ASM", "shortCodedescription" to "Additional surveillance measure"
        )
        assertEquals(
            activity.getString(R.string.place_order_survelliance_msg, "ASM", "Additional surveillance measure"),
            fromOrder.binding.tvSurvellianceMsg.text.toString()
        )
        assertEquals(View.GONE, fromOrder.binding.groupSurvelliancePlaceOrder.visibility)
        fromOrder.binding.btnNo.tap()
        // No emits nothing, so the count stays at the one true from the earlier Yes.
        answers.assertValueCount(1)
        assertFalse(fromOrder.isAdded)
    }

    @Test
    fun mtfAgreeRecordsTheConsentAndMarksTheUserAndDeclineOnlyCloses() {
        logIn()
        val events = io.reactivex.rxjava3.subjects.PublishSubject.create<ConsentEvent>()
        val seen = events.test()
        val dialog = open(MTFDialogFragment(events, activity))
        // The greeting takes the logged-in user's name. With no user, as in the refusal test, it
        // reads "Dear Customer,".
        assertEquals("Dear Asha Rao,", dialog.binding.tvName.text.toString())

        dialog.binding.tvClickHere.tap()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The terms link is the server address plus "mtf/terms". The start is recorded on the
        // application.
        assertEquals(server.url + "mtf/terms", shadowOf(app).nextStartedActivity.dataString)

        dialog.binding.btnAgree.tap()
        waitUntil { !dialog.isAdded }
        val recorded = "Your consent is recorded. MTF is now active on your account."
        seen.assertValue(ConsentEvent.ConsentEventSuccess(recorded))
        assertEquals(recorded, latestMessage())
        // Agreeing marks the local user MTF-active and records C001 on the server.
        assertTrue(users.user!!.details.mtfActive)
        assertEquals(setOf("C001"), server.coreUi.mtfConsents)

        val declined = open(MTFDialogFragment(events, activity))
        declined.binding.btnDoNotAgree.tap()
        // Declining emits a Dismiss with an empty message after the earlier Success.
        seen.assertValues(ConsentEvent.ConsentEventSuccess(recorded), ConsentEvent.ConsentEventDismiss(""))
        assertFalse(declined.isAdded)
    }

    @Test
    fun mtfConsentRefusedByTheServerShowsTheErrorAndReportsADismiss() {
        val events = io.reactivex.rxjava3.subjects.PublishSubject.create<ConsentEvent>()
        val seen = events.test()
        // No user is logged in here, so the server refuses. The dialog still closes, emits a
        // Dismiss rather than a Success, and shows the server's message.
        val dialog = open(MTFDialogFragment(events, activity))
        assertEquals("Dear Customer,", dialog.binding.tvName.text.toString())

        dialog.binding.btnAgree.tap()
        waitUntil { !dialog.isAdded }
        seen.assertValue(ConsentEvent.ConsentEventDismiss(""))
        assertEquals("Please log in with your client code first.", latestMessage())
        assertTrue(server.coreUi.mtfConsents.isEmpty())
    }

    @Test
    fun mtfConsentOpenWhenTheScreenTurnsIsShownAgain() {
        // The subject may be null. recreate() rebuilds the activity as a screen turn would, and
        // the restored dialog is found as the latest one.
        open(MTFDialogFragment(null, activity))
        activity.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Dear Customer,", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun fundAllocationSavesEitherAnswerAndAFailureEmitsNothing() {
        logIn()
        val events = io.reactivex.rxjava3.subjects.PublishSubject.create<AllocationEvent>()
        val seen = events.test()
        // Yes and then No each run on a fresh dialog. The server keeps one answer per user, so the
        // map holds C001 with the latest answer.
        for ((button, answer) in listOf(R.id.btn_yes to true, R.id.btn_no to false)) {
            val dialog = open(FundWiseAllocationDialogFragment().apply { setPublishSubject(events) })
            dialog.dialog!!.findViewById<View>(button).tap()
            waitUntil { !dialog.isAdded }
            assertEquals(mapOf("C001" to answer), server.coreUi.fundAllocations)
            assertEquals("Fund-wise allocation is ${if (answer) "on" else "off"} for your account.", latestMessage())
        }
        seen.assertValues(AllocationEvent.AllocationEventDone, AllocationEvent.AllocationEventDone)

        // With no user the save fails. The failure shows the server's message and emits no event,
        // so the count stays at 2.
        users.setUser(null)
        val failing = open(FundWiseAllocationDialogFragment().apply { setPublishSubject(events) })
        failing.dialog!!.findViewById<View>(R.id.btn_yes).tap()
        waitUntil { !failing.isAdded }
        assertEquals("Please log in with your client code first.", latestMessage())
        seen.assertValueCount(2)
    }
}
