/*
 * Exercises the documents step, whose page holds four section fragments (photo, signature, Aadhaar
 * and income proof) looked up by container id in its child fragment manager. It runs against a
 * stub server that setUp also points the KYC settings at. Each test builds a CommonActivity for a
 * kept lead and waits for the income proof list to load. It then acts through one section: drawing
 * in the signature dialog, picking files in upload sheets, going through DigiLocker or a KYC
 * session activity whose result is handed back by hand, or taking a live photo. Proceed is checked
 * by toasts until the required documents are in, then by the lead's next page becoming ESIGN. The
 * last two tests call the step's own checks on plain lists, with no activity.
 */
package com.calrirex.ekycexpress

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.jetapp.signature.captureSign.SignatureView
import com.calrirex.jetrevamp.aadhar.EkycJetAadharFragment
import com.calrirex.jetrevamp.aadhar.upload.EkycJetAadharUploadSheet
import com.calrirex.jetrevamp.addfund.EkycJetAddFundFragment
import com.calrirex.jetrevamp.incomeproof.EkycIncomeProofAccordianFragment
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import com.calrirex.jetrevamp.signature.EkycSignatureAccordionFragment
import com.calrirex.jetrevamp.signature.EkycSignatureDialog
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import com.calrirex.jetrevamp.uploadphoto.EkycJetPhotoUploadFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.click
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.example.digilockersample.ui.WebViewActivity
import cs.DocumentType
import `in`.torvenor.sdk.kyc.TorvenorMainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import panstatus.AadhaarVerification
import panstatus.CmrStatus
import settings.KycSettings
import stubserver.EkycRoutes
import stubserver.StubServer
import us.UploaderHelper
import zq.DocumentItem
import zq.UploadedDocument

/** The documents step: its four sections, the signature and income proof uploads, and proceed. */
@RunWith(AppTestRunner::class)
class EkycDocumentsStepTest {

    /**
     * A new server is assigned by setUp before each test and stopped by tearDown after it.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
        // The KYC session test builds its gateway URL from KycSettings and posts to it, which
        // works only once the settings point at this server.
        KycSettings.pointAt(server.url)
    }

    @After
    fun tearDown() = server.stop()

    /** A lead past funding whose Aadhaar and live photo are in (their sections' jobs are the tests below). */
    private fun lead(nextPage: String) = server.keepLead(nextPage).apply {
        // Aadhaar and live photo are set, so proceed waits only on the signature and the income
        // proof.
        aadhaarVerified = true
        livePhoto = "content://photos/face.jpg"
    }

    /**
     * The !! throws when the page has no fragment in that container, failing the test at the
     * lookup.
     */
    private fun EkycUploadDocumentFragment.section(id: Int) = childFragmentManager.findFragmentById(id)!!

    private fun openDocuments(activity: CommonActivity): EkycUploadDocumentFragment {
        val page = activity.page<EkycUploadDocumentFragment>("UPLOADDOCUMENT")
        val incomeProof = page.section(R.id.av_income_proof).requireView()
        // The income proof list loads after the page shows. Waiting for its three items means
        // later clicks by position find bound rows, and the test returns only a page whose
        // sections are in place.
        waitUntil { incomeProof.findViewById<RecyclerView>(R.id.income_proof_rv).adapter?.itemCount == 3 }
        return page
    }

    /** The person allows access on DigiLocker's consent page, which redirects to the app's redirect address. */
    private fun allowDigiLocker(digilocker: WebViewActivity) {
        // Waits for the web view's first load, then reads that page over HTTP outside the web
        // view.
        val webView = digilocker.findViewById<WebView>(com.calrirex.mobile.R.id.web_view)
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        // Redirects are not followed, so the Location header can be read rather than fetched.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val page = http.newCall(Request.Builder().url(shadowOf(webView).lastLoadedUrl).build()).execute().use { it.body!!.string() }
        // The first href in the consent page is taken as its allow link; a page with no href makes
        // !! throw.
        val allow = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        // The href is a path, so it is joined to the server address after dropping any trailing
        // slash, which avoids a double slash.
        val redirect = http.newCall(Request.Builder().url(server.url.removeSuffix("/") + allow).build()).execute().use { it.header("Location")!! }
        // The redirect is handed to the web view client as a main-frame redirect GET, the shape a
        // real navigation has. The client's own handling then sets the activity's result, which
        // the test reads afterwards.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })
    }

    /**
     * Builds the stroke from three events at one timestamp.
     */
    private fun drawSignature(pad: SignatureView) {
        val now = SystemClock.uptimeMillis()
        // Down, move and up at x 10, 60 and 120 with y at half of x, giving a stroke from (10, 5)
        // to (120, 60).
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, x / 2, 0))
        }
    }

    @Test
    fun afterFundingTheLeadSignsAndGivesAnIncomeProofAndGoesOnToESign() {
        // Starts at funding so the documents step is reached by the skip button, as a lead would
        // reach it.
        val lead = lead("FUNDTRANSFER")
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val funding = activity.page<EkycJetAddFundFragment>("FUNDTRANSFER")
        waitUntil { funding.binding.ekycAddFundChips.adapter?.itemCount == 3 }
        funding.binding.ekycJetAddFundSkipBtn.performClick()
        val page = openDocuments(activity)
        // Each of the four sections is looked up, so a missing one fails here through the !! in
        // section.
        listOf(R.id.av_uploadPhoto, R.id.av_signature, R.id.av_addhar, R.id.av_income_proof).forEach { page.section(it) }

        // With no signature stored yet, proceed is refused by a toast and the lead stays on
        // UPLOADDOCUMENT.
        page.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Please upload Signature to proceed" }
        assertEquals("UPLOADDOCUMENT", lead.nextPage)

        val signature = page.section(R.id.av_signature) as EkycSignatureAccordionFragment
        signature.requireView().findViewById<View>(R.id.btn_draw_signature).performClick()
        // The draw button opens the signature dialog in the section's own child fragment manager
        // under the tag Signature.
        waitUntil { signature.childFragmentManager.findFragmentByTag("Signature")?.view != null }
        val pad = signature.childFragmentManager.findFragmentByTag("Signature") as EkycSignatureDialog
        drawSignature(pad.requireView().findViewById(R.id.signature_view))
        pad.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        // Proceeding in the dialog stores the signature on the lead; the retake button shows only
        // once the section sees it stored.
        waitUntil { lead.signature.isNotEmpty() }
        waitUntil { signature.requireView().findViewById<View>(R.id.bt_retake).visibility == View.VISIBLE }

        val incomeProof = page.section(R.id.av_income_proof) as EkycIncomeProofAccordianFragment
        val proofs = incomeProof.requireView().findViewById<RecyclerView>(R.id.income_proof_rv)
        // The proof list is laid out by hand so that findViewHolderForAdapterPosition finds a
        // bound row.
        proofs.measure(0, 0)
        proofs.layout(0, 0, 1000, 1000)
        // Position 1 is the proof the server records as SALARY, as the assertion after the upload
        // checks.
        proofs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        incomeProof.requireView().findViewById<View>(R.id.bt_upload).performClick()
        waitUntil { incomeProof.childFragmentManager.findFragmentByTag("income_proof_upload")?.view != null }
        val sheet = incomeProof.childFragmentManager.findFragmentByTag("income_proof_upload") as EkycJetUploadSheet
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_gallery).performClick()
        // The gallery pick is delivered to the sheet directly as a REQUEST_PICK result carrying
        // the file's content URI.
        sheet.onActivityResult(UploaderHelper.REQUEST_PICK, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/salary.jpg")))
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_proceed).performClick()
        waitUntil { lead.incomeProof == "content://docs/salary.jpg" }
        assertEquals("SALARY", lead.incomeProofType)

        // With signature and income proof both in, proceed moves the lead to ESIGN.
        page.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        waitUntil { lead.nextPage == "ESIGN" }
    }

    @Test
    fun theServerRefusesProceedUntilAnIncomeProofIsGivenOrSkipped() {
        // The signature is already stored, so the income proof is the only thing proceed can be
        // refused for.
        val lead = lead("UPLOADDOCUMENT").apply { signature = "content://docs/sign.jpg" }
        val page = openDocuments(Robolectric.buildActivity(CommonActivity::class.java).setup().get())
        page.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Please upload an income proof or skip it" }
        assertEquals("UPLOADDOCUMENT", lead.nextPage)

        // Skip marks the proof skipped on the lead, which the server accepts in place of an
        // upload.
        page.section(R.id.av_income_proof).requireView().findViewById<View>(R.id.bt_skip).performClick()
        waitUntil { lead.incomeProofSkipped }
        page.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        waitUntil { lead.nextPage == "ESIGN" }
    }

    /** The lead form that a link with [utmSource] led to, sent. */
    private fun registerFromLink(utmSource: String) {
        // Sends the lead form opened from a link with utmSource, then waits until the server holds
        // a lead for the entered mobile number.
        openLeadFormFromLink(utmSource).submit("Ravi Kumar", "9876500001")
        waitUntil { server.ekyc.leads.containsKey("9876500001") }
    }

    @Test
    fun aLeadFromAnAinxtLinkGoesThroughDigiLockerWhoseAccessVerifiesItsAadhaarAndProceedGoesOn() {
        // A lead from an AINXT link has its Aadhaar section go through DigiLocker.
        registerFromLink("AINXT")
        // Every document but the Aadhaar is marked as in.
        val lead = server.keepLead("UPLOADDOCUMENT").apply {
            signature = "content://docs/sign.jpg"
            livePhoto = "content://photos/face.jpg"
            incomeProofSkipped = true
        }
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val page = openDocuments(activity)
        val aadhaar = page.aadhaarSection()
        // Proceed first asks for the Aadhaar front copy, and the lead stays on UPLOADDOCUMENT.
        page.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.ekyc_jet_aadhaar_upload_aadhaar_front) }
        assertEquals("UPLOADDOCUMENT", lead.nextPage)

        // Answering Yes starts the DigiLocker activity, which the test then builds from that
        // started intent.
        val started = aadhaar.chooseYes()
        val digilocker = Robolectric.buildActivity(WebViewActivity::class.java, started.intent).setup().get()
        allowDigiLocker(digilocker)
        // The DigiLocker result is delivered to the starting activity with the same intent, so the
        // section receives it as its activity result.
        shadowOf(activity).receiveResult(started.intent, shadowOf(digilocker).resultCode, shadowOf(digilocker).resultIntent)
        waitUntil { aadhaar.isAadhaarVerified() }
        // The lead's Aadhaar proof is the access request id that the DigiLocker result carried.
        assertEquals(lead.aadhaarProof, shadowOf(digilocker).resultIntent.getStringExtra("accessRequest_id"))

        page.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        waitUntil { lead.nextPage == "ESIGN" }
    }

    /** The copy [uri] picked from the gallery in the section's upload sheet [tag], and sent. */
    private fun EkycJetAadharFragment.uploadCopy(tag: String, uri: String) {
        // Waits for the sheet under tag, picks uri as a gallery result, then proceeds, which sends
        // the copy.
        waitUntil { childFragmentManager.findFragmentByTag(tag)?.view != null }
        val sheet = childFragmentManager.findFragmentByTag(tag) as EkycJetAadharUploadSheet
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_gallery).performClick()
        sheet.onActivityResult(UploaderHelper.REQUEST_PICK, Activity.RESULT_OK, Intent().setData(Uri.parse(uri)))
        sheet.requireView().findViewById<View>(R.id.ekyc_jetbtn_proceed).performClick()
    }

    /** A lead at the documents step with all but the Aadhaar in, who answers No and uploads both Aadhaar sides. */
    private fun giveBothAadhaarSides(): Triple<EkycRoutes.Lead, EkycUploadDocumentFragment, EkycJetAadharFragment> {
        // Every document except the Aadhaar is marked as in.
        val lead = server.keepLead("UPLOADDOCUMENT").apply {
            signature = "content://docs/sign.jpg"
            livePhoto = "content://photos/face.jpg"
            incomeProofSkipped = true
        }
        val page = openDocuments(Robolectric.buildActivity(CommonActivity::class.java).setup().get())
        val aadhaar = page.aadhaarSection()
        // No opens the front upload sheet under the tag addharfront, the tag uploadCopy waits for.
        aadhaar.requireView().findViewById<View>(R.id.ekyc_jet_btn_no).performClick()
        aadhaar.uploadCopy("addharfront", "content://docs/front.jpg")
        waitUntil { lead.aadhaarFront == "content://docs/front.jpg" }
        // The back sheet opens only from its own upload button, after the front is stored.
        aadhaar.requireView().findViewById<View>(R.id.ekyc_jetbtn_upload_back).performClick()
        aadhaar.uploadCopy("addharback", "content://docs/back.jpg")
        // After both sides are in, the section reports the Aadhaar as verified.
        waitUntil { aadhaar.isAadhaarVerified() }
        return Triple(lead, page, aadhaar)
    }

    @Test
    fun aLeadWhoAnswersNoUploadsBothAadhaarSidesGivesTheOtherDetailsAndGoesOnToESign() {
        // Only the lead and the page are needed here; the section is dropped.
        val (lead, page) = giveBothAadhaarSides()
        page.requireView().findViewById<View>(R.id.btn_proceed).performClick()
        // Proceed with an uploaded Aadhaar opens the other details form under the tag
        // otherdeatils, instead of moving on.
        waitUntil { page.childFragmentManager.findFragmentByTag("otherdeatils")?.view != null }
        val details = page.childFragmentManager.findFragmentByTag("otherdeatils")!!.requireView()
        // Gender and marital chips are set first, then the name and PIN code fields are filled.
        listOf(R.id.male_chip, R.id.married_chip).forEach { details.findViewById<View>(it).performClick() }
        mapOf(R.id.first_name_edit to "Asha", R.id.last_name_edit to "Rao", R.id.pin_code_edit to "400001")
            .forEach { (id, text) -> details.findViewById<EditText>(id).setText(text) }
        details.findViewById<View>(R.id.submit_button).performClick()
        waitUntil { lead.nextPage == "ESIGN" }
        // The server records the form as given when it moves the lead to ESIGN.
        assertTrue(lead.otherDetailsGiven)
    }

    @Test
    fun onceTheAadhaarSectionHoldsAllItsCopiesTheStepGoesOnByItself() {
        val (lead, page, aadhaar) = giveBothAadhaarSides()
        // The PAN copy is the section's third copy. Once it is sent, the other details form opens
        // without proceed being clicked, and the lead stays on UPLOADDOCUMENT until that form is
        // sent.
        aadhaar.requireView().findViewById<View>(R.id.ekyc_jetbtn_upload_pan).performClick()
        aadhaar.uploadCopy("addharpan", "content://docs/pan.jpg")
        waitUntil { page.childFragmentManager.findFragmentByTag("otherdeatils")?.view != null }
        assertEquals("UPLOADDOCUMENT", lead.nextPage)
    }

    @Test
    fun theAadhaarConsentLinkShowsTheConsent() {
        server.keepLead("UPLOADDOCUMENT")
        val aadhaar = openDocuments(Robolectric.buildActivity(CommonActivity::class.java).setup().get()).aadhaarSection()
        // The consent link opens a dialog under addharconsent whose text is the consent string
        // resource.
        aadhaar.requireView().findViewById<View>(R.id.tv_aadhar_consent).performClick()
        waitUntil { aadhaar.childFragmentManager.findFragmentByTag("addharconsent")?.view != null }
        val text = aadhaar.childFragmentManager.findFragmentByTag("addharconsent")!!.requireView().findViewById<android.widget.TextView>(R.id.tv_consent_text)
        assertEquals(aadhaar.getString(R.string.ekyc_jet_aadhar_consent_text), text.text.toString())
    }

    @Test
    fun theAadhaarOfALeadFromAnotherLinkIsVerifiedInTheKycSessionTheStepOpens() {
        // A lead from a GOOGLE link has that source recorded for its Aadhaar, and its Yes answer
        // starts the KYC session activity.
        registerFromLink("GOOGLE")
        val lead = server.keepLead("UPLOADDOCUMENT")
        assertEquals("GOOGLE", lead.aadhaarSource)
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val aadhaar = openDocuments(activity).aadhaarSection()
        val started = aadhaar.chooseYes()
        val kyc = Robolectric.buildActivity(TorvenorMainActivity::class.java, started.intent).setup().get()
        // The session's web view loads the gateway login page for the lead's KYC document.
        val url = shadowOf(kyc.webView).lastLoadedUrl
        assertTrue(url, url.startsWith(KycSettings.kycGatewayUrl(true) + "/#/gateway/login/${lead.kycDocument}/"))

        // The gateway page completes the document, then calls the app's bridge.
        OkHttpClient().newCall(Request.Builder().url(KycSettings.kycGatewayUrl(true) + "/documents/${lead.kycDocument}/complete")
            .post("".toRequestBody()).build()).execute().close()
        (shadowOf(kyc.webView).getJavascriptInterface("androidKycListener") as TorvenorMainActivity).onSuccess()
        // onSuccess on the bridge finishes the session activity, whose result is then handed back
        // to the starting activity.
        assertTrue(kyc.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(kyc).resultCode, shadowOf(kyc).resultIntent)
        waitUntil { aadhaar.isAadhaarVerified() }
        // The server records the Aadhaar as verified only once the gateway document is completed.
        assertTrue(lead.aadhaarVerified)
    }

    @Test
    fun aCancelledKycSessionLeavesTheAadhaarToVerify() {
        val lead = server.keepLead("UPLOADDOCUMENT")
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val started = openDocuments(activity).aadhaarSection().chooseYes()
        val kyc = Robolectric.buildActivity(TorvenorMainActivity::class.java, started.intent).setup().get()
        // Back opens a confirm dialog; its negative button cancels the session and finishes the
        // activity.
        kyc.onBackPressed()
        shownDialog().click(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(kyc.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(kyc).resultCode, shadowOf(kyc).resultIntent)
        // The cancelled result reaches the section, which shows the reason in a toast, and the
        // Aadhaar stays unverified.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Your Aadhaar KYC was not completed: User cancelled before completion." }
        assertFalse(lead.aadhaarVerified)
    }

    @Test
    fun theLivePhotoIsTakenAndCheckedFromItsSection() {
        val lead = server.keepLead("UPLOADDOCUMENT")
        // Camera permission is granted up front, so taking a photo is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val page = openDocuments(Robolectric.buildActivity(CommonActivity::class.java).setup().get())
        // The photo section asked for its details first, so they are in once the income proofs are.
        val photo = page.section(R.id.av_uploadPhoto).requireView()
        photo.findViewById<View>(R.id.btn_take_photo).performClick()
        // One photo leads to exactly one liveness check on the server.
        waitUntil { lead.livePhoto.isNotEmpty() }
        assertEquals(1, lead.livenessChecks)
        waitUntil { photo.findViewById<View>(R.id.scroll_view_live_photo).visibility == View.VISIBLE }
    }

    @Test
    fun anImagePickedAfterALivePhotoDoesNotSendThatPhotoAgain() {
        val lead = server.keepLead("UPLOADDOCUMENT")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val page = openDocuments(Robolectric.buildActivity(CommonActivity::class.java).setup().get())
        val photo = page.section(R.id.av_uploadPhoto) as EkycJetPhotoUploadFragment
        photo.requireView().findViewById<View>(R.id.btn_take_photo).performClick()
        waitUntil { lead.livePhoto.isNotEmpty() }
        // The stored photo is cleared, so any resend would show up as a non-empty value.
        lead.livePhoto = ""
        // The picked image is reported as uploaded, with an empty second argument.
        photo.onImageUploaded("content://photos/picked.jpg", "")
        // Runs the main looper 15 times with a 20 ms sleep each, about 300 ms, so a resend has
        // time to reach the server before the check.
        repeat(15) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("", lead.livePhoto)
    }

    @Test
    fun aPhotoCountsOnlyAsAnUploadedClientPhotoWithAFile() {
        // A bare fragment that is never attached serves, since the check is called on a list
        // directly.
        val step = EkycUploadDocumentFragment()
        // Only the first list passes; each of the others changes one field (type, file name or
        // status) or is empty.
        assertTrue(step.isPhotoUploaded(listOf(UploadedDocument("CLIENTPHOTO", "face.jpg", "UPLOADED"))))
        assertFalse(step.isPhotoUploaded(listOf(UploadedDocument("SIGNATURE", "face.jpg", "UPLOADED"))))
        assertFalse(step.isPhotoUploaded(listOf(UploadedDocument("CLIENTPHOTO", "", "UPLOADED"))))
        assertFalse(step.isPhotoUploaded(listOf(UploadedDocument("CLIENTPHOTO", "face.jpg", "REJECTED"))))
        assertFalse(step.isPhotoUploaded(emptyList()))
    }

    @Test
    fun identityDocumentsPassOnceVerifiedOrApprovedAndFailWhenARequiredOneIsMissing() {
        val step = EkycUploadDocumentFragment()
        // kyc is an Aadhaar entry verified with its KYC completed; front is an Aadhaar entry with
        // a number but a REJECTED status.
        val kyc = DocumentItem(documentType = "AADHAR", aadhaarVerification = AadhaarVerification.VERIFIED, isKycCompleted = true)
        val front = DocumentItem(documentType = DocumentType.AADHAR.toString(), documentNumber = "1234", approvalStatus = CmrStatus.REJECTED)
        // The rejected front passes only alongside the verified KYC entry.
        assertTrue(step.areDocumentsVerified(listOf(kyc, front)))
        assertFalse(step.areDocumentsVerified(listOf(front)))
        // An approved PAN with a number passes, while a required PAN with nothing else fails.
        assertTrue(step.areDocumentsVerified(listOf(DocumentItem(documentType = "PAN", documentNumber = "X", approvalStatus = CmrStatus.APPROVED))))
        assertFalse(step.areDocumentsVerified(listOf(DocumentItem(documentType = "PAN", isDocumentRequired = true))))
    }
}
