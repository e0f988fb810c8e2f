/*
 * Drives the e-sign step and the congratulations step after it, against a stub server that the KYC
 * settings point at. Each test keeps a lead with its documents in and builds a CommonActivity. OTP
 * signing starts the e-sign SDK's activity for result. The test builds that activity from the
 * started intent, signs the document at the stub e-sign service over HTTP, calls the SDK's bridge,
 * and hands the activity's result back. Other tests take the cancelled and paper paths, the
 * referral offer and add-fund prompt on congratulations, and the server's attempt and signer
 * rules, called through its routes directly.
 */
package com.calrirex.ekycexpress

import android.view.View
import com.google.gson.Gson
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.jetrevamp.addfund.EkycAddFundDialog
import com.calrirex.jetrevamp.congratulation.EkycJetCongratulationFragment
import com.calrirex.jetrevamp.kraesign.EkycKraEsignFragment
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.torvenor.`in`.esign2sdk.TorvenorEsignActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import settings.KycSettings
import stubserver.StubServer
import usermanager.UserManager2

/** The e-sign step (reached from the documents step's proceed, signed by OTP through the e-sign SDK or on paper) and the congratulations step after it. */
@RunWith(AppTestRunner::class)
class EkycEsignStepTest {

    /**
     * A new server is assigned by setUp before each test and stopped by tearDown after it.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
        // The e-sign service URL is built from KycSettings, so it must point at this server before
        // signing.
        KycSettings.pointAt(server.url)
    }

    @After
    fun tearDown() = server.stop()

    /** A lead at [nextPage] whose documents are all in. */
    private fun lead(nextPage: String) = server.keepLead(nextPage).apply {
        // Every document the documents step checks is set, so proceed there goes straight to
        // ESIGN.
        email = "ravi@example.com"
        signature = "content://docs/sign.jpg"
        livePhoto = "content://photos/face.jpg"
        aadhaarVerified = true
        incomeProofSkipped = true
    }

    /** The e-sign page once its loads are in (the last tells the attempts left). */
    private fun openEsign(activity: CommonActivity, attemptsLeft: Int): EkycKraEsignFragment {
        val page = activity.page<EkycKraEsignFragment>("ESIGN")
        // The toast embeds attemptsLeft; for 3 the test waits for "You can start signing 3 more
        // time(s)".
        waitUntil { ShadowToast.getTextOfLatestToast() == "You can start signing $attemptsLeft more time(s)" }
        return page
    }

    @Test
    fun afterTheDocumentsTheLeadSignsByOtpAndGoesOnToCongratulations() {
        val lead = lead("UPLOADDOCUMENT")
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val documents = activity.page<EkycUploadDocumentFragment>("UPLOADDOCUMENT")
        val incomeProof = documents.childFragmentManager.findFragmentById(R.id.av_income_proof)!!.requireView()
        waitUntil { incomeProof.findViewById<RecyclerView>(R.id.income_proof_rv).adapter?.itemCount == 3 }
        // Proceed from documents opens the e-sign step, where a fresh lead has 3 attempts.
        documents.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        val page = openEsign(activity, 3)
        assertEquals(View.VISIBLE, page.binding.otpEsignContainer.visibility)

        // Signing before the terms are accepted shows an error on the terms layout and starts
        // nothing on the server.
        page.binding.llEsignOtp.performClick()
        waitUntil { page.binding.tilTermsCondition.error == "Please accept the terms and conditions" }
        assertEquals(0, lead.esignStarted)

        // Ticking the box clears the error at once, with no wait.
        page.binding.cbTermsCondition.performClick()
        assertEquals(null, page.binding.tilTermsCondition.error)
        page.binding.llEsignOtp.performClick()
        // The SDK activity is started for result, so the test waits in the for-result queue.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        val esign = Robolectric.buildActivity(TorvenorEsignActivity::class.java, started.intent).setup().get()

        // The signing page signs its document at the e-sign service, then hands the answer to the SDK's bridge.
        val document = started.intent.getStringExtra("DOCUMENT_ID")!!
        // The sign request posts the intent's email as its identifier, so the service records that
        // email as the document's signer.
        val answer = OkHttpClient().newCall(
            Request.Builder().url(KycSettings.esignUrl(true) + "/documents/$document/sign")
                .post(JSONObject().put("identifier", started.intent.getStringExtra("EMAIL_ID")).toString().toRequestBody()).build()
        ).execute().use { it.body!!.string() }
        (shadowOf(esign.webView).getJavascriptInterface("androidListener") as TorvenorEsignActivity).sendEvent("signed", document, answer)
        // The SDK's result is delivered to the step through the starting activity.
        shadowOf(activity).receiveResult(started.intent, shadowOf(esign).resultCode, shadowOf(esign).resultIntent)

        waitUntil { lead.nextPage == "CONGRATULATION" }
        assertTrue(lead.esigned)
        // The signer stored for the document is the email set on the lead.
        assertEquals("ravi@example.com", server.kycRoutes.signedDocuments[document])
        val congratulation = activity.page<EkycJetCongratulationFragment>("CONGRATULATION")
        // Congratulations shows the lead's client code and name.
        assertEquals(lead.clientCode, congratulation.binding.ekycJetCongratulationUserId.text.toString())
        assertEquals("Ravi Kumar", congratulation.binding.ekycJetCongratulationUserNameTv.text.toString())
    }

    @Test
    fun theNewClientTakesTheReferralOfferAndAddsFirstFundsFromTheCongratulationsPrompt() {
        // The lead is already signed and holds a bank account, the account the pay-in is expected
        // to use.
        val lead = lead("ESIGN").apply {
            esigned = true
            accountNumber = "50100012345678"
            ifsc = "HDFC0000001"
        }
        // Submitting e-sign through the server's route moves the lead on before any page opens.
        server.ekyc.respond("POST /ekyc/esign/submit", emptyMap(), JSONObject(mapOf("ekycUserId" to lead.ekycUserId)).toString())
        val app = RuntimeEnvironment.getApplication()
        // The signed-in user kept in the app's default shared preferences is given the lead's
        // client code and name, which congratulations shows.
        val users = UserManager2(app.getSharedPreferences(app.packageName + "_preferences", 0), Gson())
        users.setUser(users.getUser()!!.copy(clientCode = lead.clientCode, userName = lead.name))
        val page = Robolectric.buildActivity(CommonActivity::class.java).setup().get().page<EkycJetCongratulationFragment>("CONGRATULATION")
        assertEquals("K9001", page.binding.ekycJetCongratulationUserId.text.toString())
        // The add-fund dialog opens by itself once congratulations is shown.
        waitUntil { page.childFragmentManager.findFragmentByTag("add_fund_dialog")?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("add_fund_dialog") as EkycAddFundDialog
        // Waits for three chips and a hidden progress bar, so clicks land on a loaded sheet.
        waitUntil { sheet.binding.ekycAddFundChips.adapter?.itemCount == 3 && sheet.binding.progressBar.visibility == View.GONE }

        assertEquals(View.VISIBLE, page.binding.ivReferralLogo.visibility)
        // Taking the offer hides the logo and stores REFK9001, which is REF followed by the client
        // code K9001.
        page.binding.ivReferralLogo.performClick()
        waitUntil { page.binding.ivReferralLogo.visibility == View.GONE }
        assertEquals("REFK9001", lead.referralCode)

        val chips = sheet.binding.ekycAddFundChips
        chips.measure(0, 0)
        chips.layout(0, 0, 1000, 1000)
        // The chips are laid out by hand before clicking; chip 0 on an empty field shows 5,000
        // with a thousands separator.
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("5,000", sheet.binding.etAmount.text.toString())
        // 500 is below the 1000 minimum named in the error, so proceed is refused.
        sheet.binding.etAmount.setText("500")
        sheet.binding.btProceed.performClick()
        waitUntil { sheet.binding.tlAddFund.error == "Please add at least 1000" }

        // After 500 was typed, chip 1 leaves 10,500, so the chip's amount is added to the field's
        // amount.
        chips.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("10,500", sheet.binding.etAmount.text.toString())
        sheet.binding.btProceed.performClick()
        // The fund transfer activity is started through the application, so it is read from the
        // application's started queue.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val transfer = shadowOf(app).nextStartedActivity
        assertEquals(EKycFundTransferActivity::class.java.name, transfer.component!!.className)
        assertEquals("K9001", transfer.getStringExtra("clientcode"))
        // The amount is passed without its separator, as 10500.
        assertEquals("10500", transfer.getStringExtra("amount"))
        val payIn = Robolectric.buildActivity(EKycFundTransferActivity::class.java, transfer).setup().get()
        // Paying by a UPI ID shows the failed layout. single() throws unless the pay-in recorded
        // exactly one payment, and that payment carries the client code and account.
        assertEquals(View.VISIBLE, payIn.payByUpiId("ravi@standin").findViewById<View>(com.calrirex.ekycfundtransfer.R.id.layoutFailed).visibility)
        assertEquals("K9001" to "50100012345678", server.payin.madePayments.values.single().run { clientCode to accountNumber })
    }

    @Test
    fun aCancelledSigningKeepsTheLeadOnESignAndPaperSigningMovesItOn() {
        val lead = lead("ESIGN")
        val page = openEsign(Robolectric.buildActivity(CommonActivity::class.java).setup().get(), 3)
        page.binding.cbTermsCondition.performClick()
        // Ticking the OTP box after the terms starts a signing document on the server.
        page.binding.cbOtpEsign.performClick()
        waitUntil { lead.esignDocument.isNotEmpty() }
        // The response reports a CANCELLED state on the otp screen, and the toast names that
        // screen.
        page.onTransactionResponse("TXN1", 0, JSONObject().put("txn_id", "TXN1").put("torvenor_doc_id", lead.esignDocument)
            .put("last_state", JSONObject().put("screen", "otp").put("state_code", "CANCELLED")).toString())
        waitUntil { ShadowToast.getTextOfLatestToast() == "Signing was not completed (otp), please try again" }
        // A cancelled signing leaves the lead on ESIGN and unsigned.
        assertEquals("ESIGN", lead.nextPage)
        assertFalse(lead.esigned)

        // Choosing paper records offline signing on the lead, ticks its box, and opens the info
        // dialog under emudhra_info.
        page.binding.llOffline.performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("emudhra_info")?.view != null }
        assertTrue(lead.esignOffline)
        assertTrue(page.binding.cbOfflineEsign.isChecked)
        // Closing that dialog moves the lead to CONGRATULATION.
        page.childFragmentManager.findFragmentByTag("emudhra_info")!!.requireView().findViewById<View>(R.id.btn_close).performClick()
        waitUntil { lead.nextPage == "CONGRATULATION" }
    }

    @Test
    fun theStandInKeepsTheStepUntilTheLeadsDocumentIsSignedAtTheServiceAndAllowsThreeSignings() {
        val lead = lead("ESIGN")
        // Sends route with the lead's ekycUserId plus the given fields as a JSON body, returning a
        // status and body pair.
        fun call(route: String, vararg fields: Pair<String, String>) =
            server.ekyc.respond(route, emptyMap(), JSONObject(mapOf("ekycUserId" to lead.ekycUserId, *fields)).toString())
        // Submit is refused before any signing has happened.
        assertEquals(400 to mapOf("message" to "Please sign your application"), call("POST /ekyc/esign/submit", "mode" to "OTP"))
        // Three starts succeed and the fourth is refused; after that, GET reports showOtp as
        // false.
        repeat(3) { assertEquals(200, call("POST /ekyc/esign/start", "termsAccepted" to "true").first) }
        assertEquals(400 to mapOf("message" to "You have no signing attempts left, please sign on paper"), call("POST /ekyc/esign/start", "termsAccepted" to "true"))
        assertEquals(false, (call("GET /ekyc/esign").second as Map<*, *>)["showOtp"])

        val notSigned = 400 to mapOf("message" to "Your document is not signed yet")
        // The result is refused while the document is unsigned and also when another identifier
        // signed it.
        assertEquals(notSigned, call("POST /ekyc/esign/result", "documentId" to lead.esignDocument))
        server.kycRoutes.signedDocuments[lead.esignDocument] = "someone@example.com"
        assertEquals(notSigned, call("POST /ekyc/esign/result", "documentId" to lead.esignDocument))
        server.kycRoutes.signedDocuments[lead.esignDocument] = lead.esignSigner
        // Only the signer the lead expects passes, after which submit moves the lead to
        // CONGRATULATION.
        assertEquals(200, call("POST /ekyc/esign/result", "documentId" to lead.esignDocument).first)
        assertEquals("CONGRATULATION", (call("POST /ekyc/esign/submit", "mode" to "OTP").second as Map<*, *>)["nextPage"])
    }
}
