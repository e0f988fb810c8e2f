/*
 * Checks the PAN step of CommonActivity against a StubServer lead parked at PAN. Typing a PAN
 * starts a lookup, so enterPan waits for the name row before a test goes on. After that, the date
 * of birth, the verification result and any uploaded copy decide whether Proceed moves the lead to
 * BANK. Other tests seed a conflicting lead or type PAN values the server answers in particular
 * ways. They read the field errors, dialog, toast or link text the page shows in reply, and check
 * what the server kept on the lead.
 */
package com.calrirex.ekycexpress

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.jetrevamp.pancard.EkycJetPanFragment
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.EkycRoutes
import stubserver.StubServer
import us.UploaderHelper

/** The PAN step in the steps' host, opened at the step the stand-in keeps for the lead. */
@RunWith(AppTestRunner::class)
class EkycPanStepTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each call builds a new host; the upload test calls it twice, the second time to see the step
     * reopened for a lead whose PAN is still unverified.
     */
    private fun openPanStep(): EkycJetPanFragment =
        Robolectric.buildActivity(CommonActivity::class.java).setup().get().page("PAN")

    private fun EkycJetPanFragment.enterPan(pan: String) {
        binding.etJetEnterPan.setText(pan)
        // Waiting on the name row means the lookup has answered before the test reads or types
        // anything else.
        waitUntil { binding.ekycPanName.visibility == View.VISIBLE }
    }

    @Test
    fun panAndAdultDobAreVerifiedAndTheStepGoesOnToBank() {
        val lead = server.keepLead("PAN")
        val page = openPanStep()
        page.enterPan("ABCPR1234K")
        // The name shown is the one the server holds for this PAN.
        assertEquals("RAVI KUMAR", page.binding.ekycPanName.text.toString())

        page.binding.etJetEnterDOB.setText("15/08/1990")
        // Proceed is tapped only after the verified tick shows for the date of birth.
        waitUntil { page.binding.ekycJetPanIvVerified.visibility == View.VISIBLE }
        page.binding.btnProceed.performClick()
        waitUntil { lead.nextPage == "BANK" }
        assertTrue(lead.panVerified)
        // The date is saved in the same dd/MM/yyyy form it was typed in.
        assertEquals("15/08/1990", lead.dob)
    }

    @Test
    fun anUnderageDobIsRefusedBeforeTheServerIsAsked() {
        val lead = server.keepLead("PAN")
        val page = openPanStep()
        page.enterPan("ABCPR1234K")
        // Seventeen years before today is under eighteen whatever the day, so the page refuses the
        // date; the lead's empty dob shows that no request carried it.
        val dob = LocalDate.now().minusYears(17).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        page.binding.etJetEnterDOB.setText(dob)
        assertEquals(page.getString(R.string.ekyc_jet_tv_invalid_pan_age_error), page.binding.tilDbNumber.error)
        assertEquals("", lead.dob)
    }

    @Test
    fun emptyFieldsOnProceedAndABadPanAreRefused() {
        val lead = server.keepLead("PAN")
        val page = openPanStep()
        page.binding.btnProceed.performClick()
        // With both fields empty, Proceed marks each layout with its own error string.
        assertEquals(page.getString(R.string.ekyc_jet_invalid_pan_label), page.binding.tilPanNumber.error)
        assertEquals(page.getString(R.string.ekyc_jet_invalid_pan_dob_label), page.binding.tilDbNumber.error)

        // This value is refused: a toast appears, the field is cleared, the lead keeps no PAN and
        // it stays at PAN.
        page.binding.etJetEnterPan.setText("ABCDE1234F")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Please enter a valid PAN" }
        assertEquals("", page.binding.etJetEnterPan.text.toString())
        assertEquals("", lead.pan)
        assertEquals("PAN", lead.nextPage)
    }

    @Test
    fun aPanAnotherApplicationHoldsIsRefusedWithTheReason() {
        // A second lead with another mobile already holds this PAN, so the server reports it as
        // taken.
        server.ekyc.leads["9876500002"] = EkycRoutes.Lead("EK9002", "9876500002", "Asha Rao").apply { pan = "ABCPR1234K" }
        server.keepLead("PAN")
        val page = openPanStep()
        page.binding.etJetEnterPan.setText("ABCPR1234K")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        // The dialog's standard message view carries the server's reason.
        assertEquals("This PAN belongs to another application", message?.text?.toString())
    }

    @Test
    fun aPanNotLinkedToAadhaarOffersTheLinkingPage() {
        server.keepLead("PAN")
        val page = openPanStep()
        // For this PAN the seeding message shows and the date field is disabled.
        page.binding.etJetEnterPan.setText("BCDPS5678L")
        waitUntil { page.binding.ekycSeedMsg.visibility == View.VISIBLE }
        assertFalse(page.binding.etJetEnterDOB.isEnabled)

        val text = page.binding.ekycSeedMsg.text as Spanned
        // The message holds exactly one clickable span, and tapping it opens the web fragment at
        // the seed page.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(page.binding.ekycSeedMsg)
        val web = page.requireActivity().page<WebviewFragment>("webview")
        waitUntil { shadowOf(web.binding.webview).lastLoadedUrl == server.url + "ekyc/web/seed" }
    }

    @Test
    fun aPanTheKraCannotVerifyGoesOnWithAnUploadedCopy() {
        val lead = server.keepLead("PAN")
        openPanStep().apply {
            // For this PAN the date is still saved, but panVerified stays false.
            enterPan("CDEPK4321M")
            binding.etJetEnterDOB.setText("01/01/1990")
        }
        waitUntil { lead.dob == "01/01/1990" }
        assertFalse(lead.panVerified)

        val page = openPanStep()
        // Reopening the step for that lead shows the upload button.
        waitUntil { page.binding.btUploadpan.visibility == View.VISIBLE }
        page.binding.btUploadpan.performClick()
        // The sheet is a child fragment tagged pan, and its view must exist before its buttons are
        // looked up.
        waitUntil { page.childFragmentManager.findFragmentByTag("pan")?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("pan") as EkycJetUploadSheet
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_gallery).performClick()
        val copy = Uri.parse("content://docs/pan.jpg")
        // A 4x4 PNG is served for the content URI through the shadow resolver, so the sheet reads
        // real image bytes.
        val image = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(page.requireContext().contentResolver).registerInputStream(copy, ByteArrayInputStream(image.toByteArray()))
        // No gallery app runs, so the pick result is handed straight to the sheet under the
        // helper's pick request code.
        sheet.onActivityResult(UploaderHelper.REQUEST_PICK, Activity.RESULT_OK, Intent().setData(copy))
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_proceed).performClick()
        // The server stores the document under the string of the URI it was picked from.
        waitUntil { lead.panDocument == copy.toString() }
        waitUntil { page.binding.ekycJetUploadedPanContainer.visibility == View.VISIBLE }

        page.binding.btnProceed.performClick()
        // With a copy uploaded, Proceed moves the lead on to BANK even though its PAN is
        // unverified.
        waitUntil { lead.nextPage == "BANK" }
    }
}
