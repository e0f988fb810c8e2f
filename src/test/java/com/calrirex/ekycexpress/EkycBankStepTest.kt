package com.calrirex.ekycexpress

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.jetrevamp.bank.EkycJetBankFragment
import com.calrirex.jetrevamp.bank.Upload.EkycJetUploadProofSheet
import com.calrirex.jetrevamp.bank.searchIFSC.EkycJetSearchIFSCSheet
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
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
import java.io.ByteArrayInputStream
import stubserver.StubServer
import us.EkycUploaderHelper

/** The bank step in the steps' host, opened at the step the stand-in keeps for the lead. */
@RunWith(AppTestRunner::class)
class EkycBankStepTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    private fun openBankStep(): EkycJetBankFragment =
        Robolectric.buildActivity(CommonActivity::class.java).setup().get().page("BANK")

    /** Types [account] and [ifsc] and waits for the IFSC's bank. */
    private fun EkycJetBankFragment.enterBank(account: String, ifsc: String) {
        binding.etAccountNumber.setText(account)
        binding.etIfsc.setText(ifsc)
        // The bank name only appears once the IFSC lookup answers, so later steps wait for it.
        waitUntil { binding.etIfscBankName.text.isNotEmpty() }
    }

    /**
     * Keeps a lead at BANK with a PAN name set, and returns it so the tests can read what the step
     * wrote.
     */
    private fun leadAtBank() = server.keepLead("BANK").apply { panName = "RAVI KUMAR" }

    @Test
    fun anAccountItsBankConfirmsEndsTheStepAndPersonalDetailsFollow() {
        val lead = leadAtBank()
        val page = openBankStep()
        // The IFSC is typed in lower case, and the lead stores it upper-cased, as checked below.
        page.enterBank("50100012345678", "hdfc0000001")
        assertEquals("HDFC Bank", page.binding.etIfscBankName.text.toString())

        page.binding.btnProceed.performClick()
        waitUntil { lead.nextPage == "PERSONALDETAIL" }
        assertTrue(lead.bankVerified)
        assertEquals("50100012345678", lead.accountNumber)
        assertEquals("HDFC0000001", lead.ifsc)
    }

    @Test
    fun anAccountItsBankCannotConfirmGoesOnWithAnUploadedProof() {
        val lead = leadAtBank()
        val page = openBankStep()
        // This account and IFSC leave the lead unverified at BANK, and the upload button appears
        // instead.
        page.enterBank("111122223333", "HDFC0000240")
        page.binding.btnProceed.performClick()
        waitUntil { page.binding.ekycJetbtnUploadBankProof.visibility == View.VISIBLE }
        assertFalse(lead.bankVerified)
        assertEquals("BANK", lead.nextPage)

        page.binding.ekycJetbtnUploadBankProof.performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("bank")?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("bank") as EkycJetUploadProofSheet
        // Tapping gallery before any proof type is chosen shows the list's error and picks
        // nothing.
        sheet.binding.ekycJetbtnGallery.performClick()
        assertEquals(sheet.getString(R.string.ekyc_jet_select_bank_proof_error), sheet.binding.tvBankproof.error)

        val chips = sheet.binding.bankProofRv
        // The RecyclerView is measured and laid out by hand so that its first chip gets a view
        // holder to click.
        chips.measure(0, 0)
        chips.layout(0, 0, 1000, 200)
        // The first chip is the proof type, which the lead records as "Cancelled cheque".
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        sheet.binding.ekycJetbtnGallery.performClick()
        val copy = Uri.parse("content://docs/cheque.jpg")
        // Registers an empty stream for the uri, so the sheet can open the picked copy.
        shadowOf(sheet.requireContext().contentResolver).registerInputStream(copy, ByteArrayInputStream(ByteArray(0)))
        // Stands in for the gallery's answer to the sheet's pick request, after which the preview
        // shows.
        sheet.onActivityResult(EkycUploaderHelper.REQUEST_PICK, Activity.RESULT_OK, Intent().setData(copy))
        assertEquals(View.VISIBLE, sheet.binding.llImagePreview.visibility)
        sheet.binding.ekycJetbtnProceed.performClick()

        waitUntil { lead.nextPage == "PERSONALDETAIL" }
        // Proceeding stores both the copy's uri and the chosen proof type on the lead.
        assertEquals("content://docs/cheque.jpg", lead.bankProof)
        assertEquals("Cancelled cheque", lead.bankProofType)
    }

    @Test
    fun emptyFieldsAShortIfscAndAnUnknownIfscAreRefused() {
        val lead = leadAtBank()
        val page = openBankStep()
        // With both fields empty, each field gets its own empty error.
        page.binding.btnProceed.performClick()
        assertEquals(page.getString(R.string.ekyc_til_account_empty), page.binding.tilAccountNumber.error)
        assertEquals(page.getString(R.string.ekyc_til_ifsc_empty), page.binding.tilIfscCode.error)

        page.binding.etAccountNumber.setText("12345678")
        page.binding.etIfsc.setText("HDFC000")
        page.binding.btnProceed.performClick()
        // An 8-digit account gets the length error, and a 7-character IFSC gets the validity
        // error.
        assertEquals(page.getString(R.string.ekyc_til_account_length), page.binding.tilAccountNumber.error)
        assertEquals(page.getString(R.string.ekyc_til_ifsc_valid_error), page.binding.tilIfscCode.error)

        // A well-formed IFSC that the lookup doesn't know gets the validity error once the lookup
        // answers, hence the wait.
        page.binding.etIfsc.setText("ZZZZ0000001")
        waitUntil { page.binding.tilIfscCode.error == page.getString(R.string.ekyc_til_ifsc_valid_error) }
        // No refused attempt writes an account to the lead.
        assertEquals("", lead.accountNumber)
    }

    @Test
    fun aBranchFoundInTheIfscSearchFillsTheIfsc() {
        leadAtBank()
        val page = openBankStep()
        // The search sheet opens under the same "bank" tag that the upload sheet uses.
        page.binding.ekycJetBankIfscSearch.performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("bank")?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("bank") as EkycJetSearchIFSCSheet
        sheet.binding.actvBankName.setText("Mumbai")
        sheet.binding.etSearchText.setText("andheri")
        sheet.binding.ekycJetbtnFind.performClick()
        val results = sheet.binding.rvIfscResults
        // Measures and lays out on each poll, since the results arrive after an asynchronous
        // search. Exactly one branch must match.
        waitUntil {
            results.measure(0, 0)
            results.layout(0, 0, 1000, 1000)
            results.adapter?.itemCount == 1
        }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking the branch closes the search and fills in both the IFSC and its bank name on the
        // step.
        waitUntil { page.binding.etIfscBankName.text.toString() == "HDFC Bank" }
        assertEquals("HDFC0000240", page.binding.etIfsc.text.toString())
    }
}
