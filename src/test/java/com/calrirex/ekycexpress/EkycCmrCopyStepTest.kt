/*
 * Drives the CMR copy step against a stub server that is started before each test and stopped
 * after it. Each test keeps a lead on the server at a page, builds a CommonActivity, and reaches
 * the step's fragment by its page name. It then fills the DP ID and proof, clicks upload, delete
 * or proceed, and checks either the lead's stored fields or what the step shows. What the step
 * shows includes field errors, toasts, and the upload sheet or delete prompt found in the
 * fragment's child fragment manager under the tag cmr_copy.
 */
package com.calrirex.ekycexpress

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.jetrevamp.addfund.EkycJetAddFundFragment
import com.calrirex.jetrevamp.cmrcopy.EkycCmrCopyFragment
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import us.UploaderHelper
import xl.CmrCopyBinding

/** The step's views (its own binding is the step's). */
private val EkycCmrCopyFragment.binding get() = CmrCopyBinding.bind(requireView())

/** The CMR copy step of a lead whose PAN already holds a demat account, after funding. */
@RunWith(AppTestRunner::class)
class EkycCmrCopyStepTest {

    // A new server is assigned by setUp before every test and stopped by tearDown after it.
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Started before any activity is built, so the requests the step makes while opening reach
        // this server.
        server = startStandIn()
    }

    // JUnit runs @After methods after a failing test as well, so the server is stopped either way.
    @After
    fun tearDown() = server.stop()

    // Keeps a lead at nextPage and sets its PAN fields in place. apply returns that same lead, so
    // the tests later read, through this reference, the fields the step writes.
    private fun dematLead(nextPage: String) = server.keepLead(nextPage).apply {
        pan = "CDEPM4321N"
        panName = "MEERA NAIR"
    }

    // Builds a fresh activity, reaches the fragment shown for the page name CMRCOPY, and returns
    // only once its proof list has loaded.
    private fun openStep(): EkycCmrCopyFragment {
        val page = Robolectric.buildActivity(CommonActivity::class.java).setup().get().page<EkycCmrCopyFragment>("CMRCOPY")
        // Two items must be bound before fill can click position 0 or 1.
        waitUntil { page.binding.cmrProofRv.adapter?.itemCount == 2 }
        return page
    }

    // Types dpId into the DP ID field and, when proof is not null, clicks the proof item at that
    // adapter position. A null proof leaves the list untouched, so no proof is chosen.
    private fun EkycCmrCopyFragment.fill(dpId: String, proof: Int?) {
        binding.etDpId.setText(dpId)
        if (proof != null) {
            val list: RecyclerView = binding.cmrProofRv
            // findViewHolderForAdapterPosition returns null for items that are not laid out, so
            // the list is measured and laid out by hand at 1000 by 1000 before the click.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            // The !! fails the test here if the position has no bound view holder.
            list.findViewHolderForAdapterPosition(proof)!!.itemView.performClick()
        }
    }

    @Test
    fun aDematHolderGivesItsCmrCopyAfterFundingAndGoesOnToDocuments() {
        // The lead starts at FUNDTRANSFER, so the step is reached the way a lead would reach it:
        // by skipping the add-fund page.
        val lead = dematLead("FUNDTRANSFER")
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val funding = activity.page<EkycJetAddFundFragment>("FUNDTRANSFER")
        waitUntil { funding.binding.ekycAddFundChips.adapter?.itemCount == 3 }
        funding.binding.ekycJetAddFundSkipBtn.performClick()
        val page = activity.page<EkycCmrCopyFragment>("CMRCOPY")
        waitUntil { page.binding.cmrProofRv.adapter?.itemCount == 2 }

        // Position 0 is the proof the server stores as Client master report, as the assertion
        // below checks.
        page.fill("IN30012345678901", 0)
        page.binding.btUpload.performClick()
        // The upload sheet opens only after the DP ID and proof are accepted by the server, so
        // once its view exists the lead already holds both.
        waitUntil { page.childFragmentManager.findFragmentByTag("cmr_copy")?.view != null }
        assertEquals("IN30012345678901", lead.dpId)
        assertEquals("Client master report", lead.cmrProof)
        val sheet = page.childFragmentManager.findFragmentByTag("cmr_copy") as EkycJetUploadSheet
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_gallery).performClick()
        // The gallery pick is delivered straight to the sheet with REQUEST_PICK and RESULT_OK, in
        // place of a real picker returning a content URI.
        sheet.onActivityResult(UploaderHelper.REQUEST_PICK, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/cmr.jpg")))
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_proceed).performClick()
        // The step's proceed button shows once the copy is stored, which the assertion on cmrCopy
        // confirms.
        waitUntil { page.binding.btnProceed.visibility == View.VISIBLE }
        assertEquals("content://docs/cmr.jpg", lead.cmrCopy)

        page.binding.btnProceed.performClick()
        waitUntil { lead.nextPage == "UPLOADDOCUMENT" }
    }

    @Test
    fun theDpIdAndProofAreCheckedBeforeTheServerIsAsked() {
        // The lead sits on CMRCOPY so openStep lands directly on the step.
        val lead = dematLead("CMRCOPY")
        val page = openStep()
        // Each pair is an input and its error: an empty ID, fifteen characters, sixteen zeros, and
        // sixteen characters whose first two are letters.
        val cases = listOf(
            "" to R.string.ekyc_dp_id_required,
            "IN3001234567890" to R.string.ekyc_dp_id_less_than_sixteen_error,
            "0000000000000000" to R.string.ekyc_dp_id_invalid,
            "AB30012345678901" to R.string.ekyc_dp_id_invalid
        )
        // One page serves every case; each fill overwrites the previous text, and the error is
        // read from the DP ID layout after each click.
        for ((dpId, message) in cases) {
            page.fill(dpId, 0)
            page.binding.btUpload.performClick()
            assertEquals(page.getString(message), page.binding.tlDpId.error)
        }
        // A fresh page is needed because the one above already has proof 0 chosen, and fill has no
        // way to clear a choice.
        val fresh = openStep()
        // Sixteen digits pass the DP ID checks, leaving the missing proof as the only error.
        fresh.fill("1234567890123456", null)
        fresh.binding.btUpload.performClick()
        assertEquals(fresh.getString(R.string.ekyc_dp_proof_error), fresh.binding.tvCmrproof.error)
        // None of the refused inputs was stored on the lead.
        assertEquals("", lead.dpId)
    }

    @Test
    fun aDpIdOfAnotherApplicationIsRefusedByTheServer() {
        // A second lead on another mobile number already holds the DP ID this test enters, so the
        // server refuses it for the kept lead.
        server.ekyc.leads["9876500002"] = stubserver.EkycRoutes.Lead("EK9002", "9876500002", "Other").apply { dpId = "1234567890123456" }
        val lead = dematLead("CMRCOPY")
        val page = openStep()
        page.fill("1234567890123456", 1)
        page.binding.btUpload.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "This DP ID belongs to another application" }
        assertEquals("", lead.dpId)
        // After a refusal the DP ID stays empty and no upload sheet is opened.
        assertNull(page.childFragmentManager.findFragmentByTag("cmr_copy"))
    }

    @Test
    fun deletingAnUploadedCopyAsksFirst() {
        // DP ID, proof and copy are all stored up front, so the step opens in its uploaded state
        // with delete shown.
        val lead = dematLead("CMRCOPY").apply {
            dpId = "1234567890123456"
            cmrProof = "Demat holding statement"
            cmrCopy = "content://docs/cmr.jpg"
        }
        val page = openStep()
        waitUntil { page.binding.btDelete.visibility == View.VISIBLE }
        page.binding.btDelete.performClick()
        // Delete first shows a prompt under the same cmr_copy tag, and the copy stays stored until
        // Yes is clicked.
        waitUntil { page.childFragmentManager.findFragmentByTag("cmr_copy")?.view != null }
        assertEquals("content://docs/cmr.jpg", lead.cmrCopy)
        page.childFragmentManager.findFragmentByTag("cmr_copy")!!.requireView().findViewById<View>(R.id.btn_yes).performClick()
        // After Yes the upload button returns and the lead's copy is cleared to empty.
        waitUntil { page.binding.btUpload.visibility == View.VISIBLE }
        assertEquals("", lead.cmrCopy)
    }
}
