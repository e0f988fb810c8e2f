/*
 * Runs the document upload step of an eKYC flow: it hosts four child sections (photo, signature,
 * Aadhaar, income proof), exposes event streams to the injected presenter and draws the
 * presenter's results. onViewCreated binds the layout, starts the presenter and inserts the
 * sections. Three subjects carry the events: eventSubject holds toggle events, actionSubject holds
 * Aadhaar events, and the observe methods split both by subtype. The render methods check
 * signature, documents, Aadhaar and photo state, then either emit Proceed or push status back to
 * the sections. A Torvenor session result starts the external KYC, and its callbacks feed
 * actionSubject with the stored documentId.
 */
package com.calrirex.jetrevamp.uploadDocument

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetrevamp.aadhar.EkycJetAadharFragment
import com.calrirex.jetrevamp.incomeproof.EkycIncomeProofAccordianFragment
import com.calrirex.jetrevamp.signature.EkycSignatureAccordionFragment
import com.calrirex.jetrevamp.uploadphoto.EkycJetPhotoUploadFragment
import panstatus.AadhaarVerification
import cs.CmrStatusMapper
import cs.TorvenorSessionModel
import cs.PanVerification
import cs.ResultStatus
import logging.Logger
import ht.SignatureResult
import aadhaar.AadharEvent
import com.jakewharton.rxbinding3.view.clicks
import `in`.torvenor.sdk.kyc.TorvenorSession
import io.reactivex.Observable
import it.JetFundTransferPresenter
import it.JetFundTransferView
import it.ToggleEvent
import javax.inject.Inject
import uistate.UiState
import analytics.CleverTapLogger
import tracking.EventTracker
import kt.DocumentsState
import analytics.AnalyticsHelper
import ol.AadhaarFormatter
import org.json.JSONObject
import errors.ErrorMapper
import analytics.AnalyticsEvents
import en.OtherDetailsAction
import screen.ScreenNavigator as Navigator
import common.DigioConfig as TorvenorConfig
import common.DigioEnvironment as TorvenorEnvironment
import xl.FragmentEkycUploadDocumentsBinding
import zq.ContentResult
import zq.DocumentItem
import zq.OtherDetailsData
import zq.UploadedDocument
import zs.PhotoUploadEvent

// Hosts the photo, signature, Aadhaar and income proof upload sections of the eKYC flow
class EkycUploadDocumentFragment : CommonFragment(), JetFundTransferView {

    /**
     * Injected host activity; startTorvenorKyc initializes the Torvenor session with it.
     */
    @Inject lateinit var appCompatActivity: AppCompatActivity
    /**
     * Filled in onViewCreated from the current user, or empty when there is none; returned first
     * by getUserIdentity.
     */
    var ekycUserId: String = ""
    /**
     * Second element of getUserIdentity; this class never assigns it, so it stays empty unless a
     * caller sets it.
     */
    var fallbackId: String = ""
    /**
     * Set by addAadhaarFragment. renderPhotoState and renderFlowState call isAadhaarVerified on
     * it, so they must not run before onViewCreated or the lateinit access throws.
     */
    lateinit var aadhaarFragment: EkycJetAadharFragment
    /**
     * Bound in onViewCreated; observeProceedClicks reads it, so that stream can only be built
     * after the view exists.
     */
    private lateinit var binding: FragmentEkycUploadDocumentsBinding
    /**
     * Started in onViewCreated and disposed in onDestroyView, so its work is tied to the view
     * lifetime.
     */
    @Inject
    lateinit var presenter: JetFundTransferPresenter

    /**
     * Used only when a result is a full STP success, to move to that result's nextScreen.
     */
    @Inject
    lateinit var navigator: Navigator

    /**
     * Receives the document_upload_completed bundle built in sendUploadCompletedEvents.
     */
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    /**
     * Receives the document_upload_completed property map in sendUploadCompletedEvents.
     */
    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    /**
     * Gets the signature list whenever a check finds the signature missing, and in
     * renderVerificationState.
     */
    private val documentStatusSubject = SignatureResult.create()
    /**
     * Gets photo upload details from renderVerificationState.
     */
    private val photoSubject = PhotoUploadEvent.create()
    /**
     * One stream for toggle events. Four observe methods filter it by subtype, so each onNext
     * reaches only the matching stream. It is also handed to the other details sheet so the sheet
     * can post into it.
     */
    private val eventSubject = ToggleEvent.create()
    /**
     * Public Aadhaar event stream: onCreate posts consent, the Torvenor callbacks post
     * BackUploadEvent, and the observe methods filter out consent, complete and document index
     * events.
     */
    val actionSubject = AadharEvent.createSubject()
    /**
     * Empty until startTorvenorKyc stores the session's id.
     */
    private var documentId = ""
    private var documentTitle: String = ""
    /**
     * areDocumentsVerified overwrites it with the PAN status of each document it inspects, so it
     * holds the deciding or last document's value; NOT_VERIFIED before any check.
     */
    private var verificationStatus: PanVerification = PanVerification.NOT_VERIFIED

    /**
     * Same rule as verificationStatus, but for the Aadhaar verification of the inspected document.
     */
    private var kycStatus: AadhaarVerification = AadhaarVerification.NOT_VERIFIED

    /**
     * Starts at "0". The presenter reads it through currentTorvenorStatus and changes it with
     * setTorvenorStatus.
     */
    private var torvenorStatus: String = "0"
    /**
     * Message of the last document inspected by areDocumentsVerified; empty before any check.
     */
    var messageText: String = ""


    override fun getLayoutId(): Int = R.layout.fragment_ekyc_upload_documents
    /**
     * Starts true and is changed only through setConsentGiven. The render checks emit Proceed only
     * while it is true.
     */
    private var consentGiven = true

    // Dialog fragment instance
    private var otherDetailsSheet = EkycJetOtherDetailsBottomSheet()

    enum class UploadType {
        AADHAARFRONT, AADHAARBACK,PAN
    }

    /**
     * Pairs the eKYC user id with the fallback id, both possibly empty.
     */
    override fun getUserIdentity(): Pair<String, String> = ekycUserId to fallbackId

    override fun observeProceedEvents(): Observable<ToggleEvent.Proceed> =
        eventSubject.ofType(ToggleEvent.Proceed::class.java)

    override fun observeDismissEvents(): Observable<ToggleEvent.Dismiss> =
        eventSubject.ofType(ToggleEvent.Dismiss::class.java)

    override fun observeCheckedToggles(): Observable<ToggleEvent.CheckedToggle> =
        eventSubject.ofType(ToggleEvent.CheckedToggle::class.java)

    override fun observeSubmitEvents(): Observable<ToggleEvent.Submit> =
        eventSubject.ofType(ToggleEvent.Submit::class.java)

    override fun observeConsent(): Observable<AadharEvent.ConsentEvent> =
        actionSubject.ofType(AadharEvent.ConsentEvent::class.java)

    /**
     * Reads binding, so calling it before onViewCreated throws.
     */
    override fun observeProceedClicks(): Observable<Unit> =
        binding.btnProceed.clicks()

    /**
     * Reflects the last areDocumentsVerified run, not a live lookup.
     */
    override fun currentPanStatus(): PanVerification = verificationStatus

    /**
     * Like currentPanStatus, this reports the Aadhaar status last stored by areDocumentsVerified.
     */
    override fun currentKycStatus(): AadhaarVerification = kycStatus

    override fun currentTorvenorStatus(): String = torvenorStatus

    override fun setTorvenorStatus(status: String) {
        torvenorStatus = status
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posts a consent-yes event on creation, before the view exists and before the presenter
        // is started in onViewCreated.
        actionSubject.onNext(AadharEvent.ConsentYesEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes before presenter.start, so observeProceedClicks has a view if it is
        // requested during start.
        binding = FragmentEkycUploadDocumentsBinding.bind(view)
        presenter.start()
        // Each add call replaces the content of its container, so a recreated view gets fresh
        // child sections rather than duplicates.
        addPhotoUploadFragment()
        addSignatureFragment()
        addAadhaarFragment()
        addIncomeProofFragment()
        // Reports the screen load on the inherited analytics stream.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        ekycUserId = userManager.getUser()?.ekycUserId.orEmpty()
        // A missing user counts as not a CMR copy.
        val isCmr= userManager.getUser()?.isCmrCopy==true

        // The flag picks which label string goes to the toolbar setup; onResume repeats this so
        // the toolbar is restored on return.
        val logoURL = if (isCmr) "CMRCOPY" else "FUNDTRANSFER"
        (requireActivity() as CommonActivity).setupToolbar(true,5,6, logoURL)
    }

    /**
     * Stores the session's documentId so the later Torvenor success and failure callbacks report this
     * id.
     */
    fun startTorvenorKyc(torvenorSession: TorvenorSessionModel) {
        documentId = torvenorSession.documentId
        // Production environment and a fixed logo are set on every session start.
        val config = TorvenorConfig()
        config.environment = TorvenorEnvironment.PRODUCTION
        config.logo = "https://www.brokerage.example/businessassociate/OAO/logo.jpg"
        val session = TorvenorSession()
        // The session must be initialized with the activity before startWithToken is called.
        session.initialize(appCompatActivity, config)
        // Starts with the document id, customer identifier and token from the presenter's session
        // model.
        session.startWithToken(torvenorSession.documentId, torvenorSession.customerIdentifier, torvenorSession.tokenId)
    }

    override fun onResume() {
        super.onResume()
        val isCmr= userManager.getUser()?.isCmrCopy==true

        val logoURL = if (isCmr) "CMRCOPY" else "FUNDTRANSFER"
        (requireActivity() as CommonActivity).setupToolbar(true,5,6, logoURL)
    }

    /** ──────────────────────────────────────────────────────────────
     * FRAGMENT SETUP
     * ────────────────────────────────────────────────────────────── */

    fun addAadhaarFragment() {

        // A new instance each time; the field always points at the most recently added Aadhaar
        // section.
        aadhaarFragment = EkycJetAadharFragment()

        // commit schedules the transaction, so the child is attached on a later main-thread pass,
        // not during this call.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.av_addhar,
                aadhaarFragment
            )
            .commit()

    }


    fun addIncomeProofFragment() {
        // Placed into av_income_proof, replacing whatever that container held.
        val fragment = EkycIncomeProofAccordianFragment()
        childFragmentManager.beginTransaction()
            .replace(
                R.id.av_income_proof, // ensure this layout exists in your fragment layout
                fragment
            )
            .commit()
    }


    fun addSignatureFragment() {
        // Placed into av_signature, replacing whatever that container held.
        val fragment =
            EkycSignatureAccordionFragment()
        childFragmentManager.beginTransaction()
            .replace(
                R.id.av_signature, // ensure this layout exists in your fragment layout
                fragment
            )
            .commit()
    }

    fun addPhotoUploadFragment() {
        // Placed into av_uploadPhoto, replacing whatever that container held.
        val fragment =
            EkycJetPhotoUploadFragment()
        childFragmentManager.beginTransaction()
            .replace(
                R.id.av_uploadPhoto, // ensure this layout exists in your fragment layout
                fragment
            )
            .commit()

    }

    override fun onTorvenorKycSuccess(documentId: String, messageResponse: String) {
        try {
            // Sends the documentId saved by startTorvenorKyc, not the documentId argument passed to
            // this callback.
            actionSubject.onNext(AadharEvent.BackUploadEvent(this.documentId, messageResponse))
        } catch (ex: Exception) {
            // Failures while posting the event are only printed; the caller gets no error.
            ex.printStackTrace()
        }
    }

    override fun onTorvenorKycFailure(documentId: String, messageResponse: String) {
        try {
            // If the response is not JSON or has no "message" key, the raw response is used as
            // the message.
            val errorMessage = try {
                JSONObject(messageResponse).getString("message")
            } catch (e: Exception) {
                messageResponse
            }
            // For example, {"message":"Token expired"} yields "Token expired", while a plain
            // "timeout" response is sent as "timeout".
            actionSubject.onNext(AadharEvent.BackUploadEvent(this.documentId, errorMessage))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun observeCompleteEvents(): Observable<AadharEvent.CompleteEvent> =
        actionSubject.ofType(AadharEvent.CompleteEvent::class.java)

    override fun observeDocumentIndex(): Observable<AadharEvent.DocumentIndexEvent> =
        actionSubject.ofType(AadharEvent.DocumentIndexEvent::class.java)


    /**
     * Shows or hides progress from the loading flag, then handles each result on its own. With
     * several results, several branches can fire in one call, for example a toast and a
     * navigation.
     */
    override fun renderDocuments(uiModel: UiState<List<OtherDetailsData>>) {
        handleProgress(uiModel.isLoading)

        when (uiModel) {

            is UiState.ErrorState -> showThrowableError(uiModel.error)

            is UiState.SuccessState -> {

                uiModel.data.forEach { result ->
                    when {

                        result.status == ResultStatus.Fail -> {
                            showInfoMessage(result.message)      // Show Error

                        }

                        // Non-STP success shows the blocking dialog and logs completion; the
                        // dialog's OK emits Dismiss.
                        result.status == ResultStatus.Success && !result.isStp -> {

                            val message = getString(R.string.ekyc_stp_message)
                            showNomineeErrorDialog(
                                message
                            )            // Just display dialog

                            sendUploadCompletedEvents(result)

                        }

                        // Handle Partial Success → Show Bottom Sheet
                        result.status == ResultStatus.PARTIALSUCESS -> {
                            // Rebinds the shared sheet with this result and the toggle stream.
                            // showNow runs only when the sheet is not already added, because
                            // adding the same fragment twice throws.
                            otherDetailsSheet.bindData(result, eventSubject)
                            if (!otherDetailsSheet.isAdded) {
                                otherDetailsSheet.showNow(childFragmentManager, "otherdeatils")
                            }

                        }

                        // Handle ALL Success
                        result.status == ResultStatus.Success && result.isStp -> {

                            // Full STP success navigates forward with false as the second
                            // argument, then logs completion.
                            navigator.navigateTo(result.nextScreen, false)

                            sendUploadCompletedEvents(result)

                        }
                    }


                }

            }
        }

    }


    /**
     * Proceeds only when signature, documents plus the Aadhaar section, photo and consent all
     * pass. Otherwise, the first failing item in the order signature, Aadhaar, photo gets its data
     * pushed back to its section. The upload toast appears only for a missing signature or photo,
     * so an Aadhaar-only failure pushes PanEvent with no toast.
     */
    override fun renderPhotoState(uiModel: UiState<DocumentsState>) {
        handleProgress(uiModel.isLoading)

        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {

                val data = uiModel.data
                val isSignatureUploaded = isSignatureUploaded(data.signatures)// 1st check
                // Also overwrites the PAN status, Aadhaar status, message and title fields as a
                // side effect.
                val isDocumentsVerified = areDocumentsVerified(data.documents)// 2nd check
                // Aadhaar passes only when the document list passes and the Aadhaar section
                // reports itself verified.
                val isAadhaarVerified = if (isDocumentsVerified) {
                    if (aadhaarFragment.isAadhaarVerified()) true else false
                } else false
                Logger.log("Aadhaar "+isAadhaarVerified+" -- "+aadhaarFragment.isAadhaarVerified())

                val isPhotoUploaded = isPhotoUploaded(data.clientPhotos)// 3rd check
                // Example: signature approved, documents and Aadhaar verified, photo pending: the
                // message is "Photo", so photo data is pushed and "Please upload Photo to proceed"
                // is shown.
                if (isSignatureUploaded && isAadhaarVerified && isPhotoUploaded && consentGiven) {
                    eventSubject.onNext(ToggleEvent.Proceed)
                } else {
                    val message = when {
                        !isSignatureUploaded -> {
                            documentStatusSubject.onNext(SignatureResult.SignatureResultItem(data.signatures))
                            "Signature"
                        }

                        !isAadhaarVerified -> {
                            actionSubject.onNext(AadharEvent.PanEvent(data.documents))
                            "Aadhaar Details"
                        }

                        !isPhotoUploaded -> {
                            eventSubject.onNext(ToggleEvent.Photo(data.clientPhotos))
                            "Photo"
                        }

                        else -> ""
                    }
                    // 🔔 Show message ONLY ONCE to first failed step

                    if (!isSignatureUploaded ||  !isPhotoUploaded) showInfoMessage("Please upload $message to proceed")


                    // When only consent is missing, message is "" and no upload toast fires; just
                    // this consent message is shown.
                    if (!consentGiven) {
                        showInfoMessage(getString(R.string.ekyc_jet_aadhar_consent_error))
                    }
                }


            }
        }

    }

    /**
     * Same checks as renderPhotoState, except that the upload toast also fires when only Aadhaar
     * fails, reading "Please upload Aadhaar Details to proceed".
     */
    override fun renderFlowState(uiModel: UiState<DocumentsState>) {
        handleProgress(uiModel.isLoading)

        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {

                val data = uiModel.data
                val isSignatureUploaded = isSignatureUploaded(data.signatures)// 1st check
                val isDocumentsVerified = areDocumentsVerified(data.documents)// 2nd check
                val isAadhaarVerified = if (isDocumentsVerified) {
                    if (aadhaarFragment.isAadhaarVerified()) true else false
                } else false

                val isPhotoUploaded = isPhotoUploaded(data.clientPhotos)// 3rd check
                if (isSignatureUploaded && isAadhaarVerified && isPhotoUploaded && consentGiven) {
                    eventSubject.onNext(ToggleEvent.Proceed)
                } else {
                    val message = when {
                        !isSignatureUploaded -> {
                            documentStatusSubject.onNext(SignatureResult.SignatureResultItem(data.signatures))
                            "Signature"
                        }

                        !isAadhaarVerified -> {
                            actionSubject.onNext(AadharEvent.PanEvent(data.documents))
                            "Aadhaar Details"
                        }

                        !isPhotoUploaded -> {
                            eventSubject.onNext(ToggleEvent.Photo(data.clientPhotos))
                            "Photo"
                        }

                        else -> ""
                    }
                    // 🔔 Show message ONLY ONCE to first failed step

                    if (!isSignatureUploaded || !isAadhaarVerified || !isPhotoUploaded) showInfoMessage("Please upload $message to proceed")


                    if (!consentGiven) {
                        showInfoMessage(getString(R.string.ekyc_jet_aadhar_consent_error))
                    }
                }


            }
        }

    }


    /**
     * Sends each part of the state to its section stream without checking completeness, then warns
     * nominees with the STP dialog.
     */
    override fun renderVerificationState(uiModel: UiState<DocumentsState>) {
        handleProgress(uiModel.isLoading)

        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                documentStatusSubject.onNext(SignatureResult.DocumentsResult(data.signatures))
                photoSubject.onNext(PhotoUploadEvent.PhotoStatus(data.photoUploadDetails))
                actionSubject.onNext(AadharEvent.AadhaarDeleteEvent(data.documents))
                eventSubject.onNext(ToggleEvent.Data(data.clientPhotos))
                // A missing user is treated as not a nominee.
                if (userManager.getUser()?.isNominee == true) {
                    val message = getString(R.string.ekyc_stp_message)
                    showNomineeErrorDialog(
                        message
                    )
                }

            }
        }

    }


    /**
     * Routes both outcomes into the shared sheet. An error or Fail status shows as a pin code
     * error; anything else clears the error, closes the sheet and emits Proceed.
     */
    override fun renderOtherDetails(uiModel: UiState<ContentResult>) {
        handleProgress(uiModel.isLoading)

        when (uiModel) {
            is UiState.ErrorState -> {

                // The thrown error is mapped first, so the sheet shows the mapped message text.
                otherDetailsSheet.showPinCodeError(ErrorMapper.map(uiModel.error).message().toString())

            }

            is UiState.SuccessState -> {
                val data: ContentResult = uiModel.data
                if (data.status == ResultStatus.Fail) {
                    otherDetailsSheet.showPinCodeError(data.message)
                } else {
                    otherDetailsSheet.showPinCodeError("")
                    otherDetailsSheet.dismissDialog()
                    eventSubject.onNext(ToggleEvent.Proceed)
                }
            }
        }

    }

    override fun renderTorvenorSession(uiModel: UiState<TorvenorSessionModel>) {
        handleProgress(uiModel.isLoading)

        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                // Success starts the external KYC at once; the result comes back through the two
                // Torvenor callbacks.
                startTorvenorKyc(uiModel.data)
            }
        }

    }

    /**
     * Walks the documents in order; the first decisive document returns. Each step copies that
     * document's statuses into fields, so afterwards they describe the deciding document, or the
     * last one if the loop ends. An empty list returns true and leaves the fields untouched.
     * Example: PAN approved, then non-XML AADHAR pending: PAN passes, AADHAR fails approval, so
     * the result is false and the fields hold the Aadhaar document's values.
     */
    fun areDocumentsVerified(documents: List<DocumentItem>): Boolean {
        for (document in documents) {
            verificationStatus = document.panVerification
            kycStatus = document.aadhaarVerification
            messageText = document.message
            documentTitle = document.documentTitle
            // A verified Aadhaar on a completed-KYC document accepts the whole list without
            // checking later documents.
            if (kycStatus == AadhaarVerification.VERIFIED && document.isKycCompleted)
                return true
            // 1️⃣ Required document number must be present
            if (document.documentNumber.isNullOrEmpty() && document.isDocumentRequired)
                return false
            // 2️⃣ Document type must exist
            if (document.documentType.isNullOrEmpty())
                return false
            // 3️⃣ AADHAAR FRONT
            if (document.documentType.equals(cs.DocumentType.AADHAR.toString(), ignoreCase = true) &&
                !document.isXmlDocument
            ) {
                // Non-XML Aadhaar front needs approval; if approved, checking continues with the
                // next document.
                if (!CmrStatusMapper.isApproved(document.approvalStatus)) return false
            }
            // 4️⃣ AADHAAR BACK
            else if (document.documentType.equals(cs.DocumentType.AADHAARBACK.toString(), ignoreCase = true) &&
                !document.isXmlDocument
            ) {
                if (!CmrStatusMapper.isApproved(document.approvalStatus)) return false
            }
            // 5️⃣ PAN
            else if (document.documentType.equals(cs.DocumentType.PAN.toString(), ignoreCase = true) &&
                !document.isXmlDocument
            ) {
                // Each non-XML case shares one rule: not approved fails the list, approved moves
                // on to the next document. Types matching no case are skipped.
                if (!CmrStatusMapper.isApproved(document.approvalStatus)) return false
            }
            else if (document.documentType.equals(cs.DocumentType.AADHAR.toString(), ignoreCase = true) ||
                (document.documentType.equals("XMLCLIENTPHOTO", ignoreCase = true) &&
                        document.isXmlDocument)
            ) {
                // This case sees AADHAR only as an XML document, because the non-XML case matched
                // first. Any status other than NOT_VERIFIED accepts the whole list.
                if (document.aadhaarVerification != AadhaarVerification.NOT_VERIFIED) return true
                if (!CmrStatusMapper.isApproved(document.approvalStatus)) return false
            }
        }
        return true
    }

    /**
     * Looks only at the first entry: its raw status is mapped, then it must be approved. An empty
     * list returns false.
     */
    fun isSignatureUploaded(data: List<UploadedDocument>): Boolean {
        return data.firstOrNull()?.let {
            CmrStatusMapper.isApproved(CmrStatusMapper.map(it.status))
        } ?: false
    }
    /**
     * The first entry must be of type CLIENTPHOTO, have a non-empty file name and a mapped status
     * that is approved; an empty list returns false.
     */
    fun isPhotoUploaded(data: List<UploadedDocument>): Boolean {
        return data.firstOrNull()?.let {
            it.documentType.equals(cs.DocumentType.CLIENTPHOTO.toString(),
                ignoreCase = true) && it.fileName.isNotEmpty() && CmrStatusMapper.isApproved(CmrStatusMapper.map(it.status))
        } ?: false
    }

    /**
     * Both other details streams filter the inherited events stream, not the local subjects.
     */
    override fun observeOtherDetailsSave(): Observable<OtherDetailsAction.Save> =
        events.ofType(OtherDetailsAction.Save::class.java)
    override fun observeOtherDetailsCancel(): Observable<OtherDetailsAction.Cancel> =
        events.ofType(OtherDetailsAction.Cancel::class.java)

    /**
     * Success and error both finish the host activity; the error itself is not shown.
     */
    override fun onDocumentSubmitted(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)


        when (uiModel) {
            is UiState.ErrorState -> {

                requireActivity().finish()

            }

            is UiState.SuccessState -> {
                requireActivity().finish()
            }
        }

    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        // The presenter is disposed before the base teardown, so its streams stop before the view
        // goes away.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun setConsentGiven(isConset: Boolean) {
        // Stored for the next render check; it does not re-run the checks.
        consentGiven = isConset
    }

    // Logs the document upload completed event to analytics, CleverTap and the event tracker
    fun sendUploadCompletedEvents(data: OtherDetailsData) {

        // Nothing is logged when no one is logged in. Missing user fields are sent as empty
        // strings.
        if (userManager.isLoggedIn()) {
            val user = userManager.getUser()

            // 🔹 Analytics
            val DOCID = Bundle().apply {
                putString("ekycuserid", user?.ekycUserId ?: "")
                putString("lsqid", user?.lsqId ?: "")
                putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                // Boolean flags are sent as yes or no text through AadhaarFormatter.
                putString("stp", AadhaarFormatter.toYesNo(data.isStp))
                putString("KRA_Esign_Required",AadhaarFormatter.toYesNo( data.isKraEsignRequired))

            }
            analyticsHelper.logEvent("document_upload_completed", DOCID)

            // 🔹 Clever Tap
            val cleverTapEventProps = hashMapOf<String, Any>(
                "mobile_number" to (userManager.getUser()?.mobile ?: ""),
                "stp" to AadhaarFormatter.toYesNo(data.isStp),
                "KRA_Esign_Required" to AadhaarFormatter.toYesNo( data.isKraEsignRequired)

            )
            cleverTapLogger.trackEvent("document_upload_completed", cleverTapEventProps)

            //eventtracker
            val eventtrackerFormDocupload = hashMapOf<String, Any>(
                "ekycuserid" to (user?.ekycUserId ?: ""),
                "lsqid" to (user?.lsqId ?: ""),
                "ProspectOpportunityId" to (user?.prospectOpportunityId ?: ""),
                "stp" to AadhaarFormatter.toYesNo(data.isStp),
                "KRA_Esign_Required" to AadhaarFormatter.toYesNo(data.isKraEsignRequired)
            )
            // The same event name is sent to all three sinks with mostly the same keys; CleverTap
            // gets the mobile number in place of the ids.
            EventTracker.track(requireContext(), user?.mobile.orEmpty(), "document_upload_completed", eventtrackerFormDocupload)


        }
    }

    fun showNomineeErrorDialog(message: String) {
        // Create a alertDialog builder
        val builder = AlertDialog.Builder(activity)

        // Get layout inflater
        val inflater = layoutInflater

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val rootView = inflater.inflate(R.layout.layout_jet_nominee_error_dg, null)
        builder.setView(rootView)

        // Initialize dialog views
        val messageView = rootView.findViewById<AppCompatTextView>(R.id.ekycJetTvMessage)
        val done = rootView.findViewById<AppCompatButton>(R.id.ekycJetBtnOk)
        messageView.text = message
        // Not cancelable, so the dialog closes only through the OK button.
        builder.setCancelable(false);

        // Create the alertDialog object
        val alertDialog = builder.create()


        done.setOnClickListener { view: View? ->

            alertDialog.dismiss()
            // Closing the dialog emits Dismiss, which observeDismissEvents passes on.
            eventSubject.onNext(ToggleEvent.Dismiss)

        }


        // Shown at once; each call builds and shows a new dialog.
        alertDialog.show()
    }

    /** The sides a sample upload sheet shows. */
    enum class DocumentType { AADHAARFRONT, AADHAARBACK, PAN }
}
