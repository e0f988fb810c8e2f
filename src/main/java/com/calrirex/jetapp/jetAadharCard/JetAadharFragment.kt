/*
 * Runs the Aadhaar and PAN step of the e-KYC flow. It checks the typed Aadhaar number, then lets
 * the user take the Yes path (consent and e-sign) or the No path (uploading Aadhaar front, back
 * and PAN copies), and finishes the activity once the flow completes. Clicks and dialog actions
 * are pushed as OtherDetailsAction values into one PublishSubject, which is also handed to
 * FileUploadHelper, JetExitDialog and the other-details dialog; the observe methods split that
 * subject by subtype. Results come back through the render methods: each sets loading from the
 * UiState, sends ErrorState to handleError and updates views on SuccessState. Upload state for the
 * three copies lives in three CmrStatus fields that updateDocumentGroup rewrites and then reads
 * together to decide which panels and the e-sign button show, and onStart must have built
 * fileUploadHelper before any permission or activity result arrives.
 */
package com.calrirex.jetapp.jetAadharCard

import aadhar.JetAadharPresenter
import aadhar.JetAadharView
import en.OtherDetailsAction
import analytics.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import databinding.FragmentJetAadharBinding
import drishti.DrishtiEvent
import errors.ErrorMapper
import extensions.enable
import `in`.torvenor.sdk.kyc.TorvenorSession
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import panstatus.AadhaarVerification
import cs.CmrCopyType
import model.CmrFormatter
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import cs.ConsentChoice
import cs.TorvenorSessionModel as DigioSessionModel
import cs.DocumentType
import cs.PanVerification
import cs.ResultStatus
import cs.UploadResult
import org.json.JSONObject
import response.DocumentItem
import zq.OtherDetailsData
import zq.ContentResult as ValidationResult
import uistate.UiState
import analytics.AnalyticsHelper as AnalyticsTracker
import fileupload.FileUploadHelper
import usermanager.EkycUser as UserDetails
import utils.hasLocationPermission as hasPermission
import location.GeoUtils
import common.DigioConfig
import common.DigioEnvironment
import extensions.showError

/**
 * Keeps upload, verification and consent state in plain mutable fields. The click handlers and
 * render methods write them and the JetAadharView getters hand them back, so the last writer of a
 * field decides what the getters report.
 */
class JetAadharFragment : CommonFragment(), JetAadharView {

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    lateinit var binding: FragmentJetAadharBinding
    /**
     * Assigned in onStart, not in onViewCreated. Being lateinit, any upload, permission or
     * activity-result path that runs before the first onStart throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileUploadHelper: FileUploadHelper
    /**
     * Injected host passed to TorvenorSession.initialize in startTorvenorSession.
     */
    @Inject
    lateinit var appCompatActivity: AppCompatActivity


    @Inject
    lateinit var presenter: JetAadharPresenter

    @Inject lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Shared action bus: this fragment, FileUploadHelper, JetExitDialog and otherDetailsDialog all
     * receive it, and most observe methods below are typed filters over it. As a PublishSubject it
     * replays nothing, so an action emitted before a subscriber attaches is lost to that
     * subscriber.
     */
    var subject: PublishSubject<OtherDetailsAction> = PublishSubject.create()
    /**
     * These three copy statuses are only ever set to UPLOADED or NOT_UPLOADED, by
     * updateDocumentGroup. A REJECTED status from the server shows only in the views, via
     * updateDocumentReason.
     */
    var aadharFrontStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    var aadharBackStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    var panStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    /**
     * Filled from the document list in renderDocumentList and reset to NOT_VERIFIED when that list
     * fails; getAadharVerification and getPanVerification return them as they stand.
     */
    var aadharVerifyStatus: PanVerification = PanVerification.NOT_VERIFIED
    var panVerifyStatus: AadhaarVerification = AadhaarVerification.NOT_VERIFIED
    /**
     * Written by the No and Yes clicks, updateYesView, updateYesReason, updateDocumentGroup,
     * renderAadharConsentState and onProceedClicked; getConsentChoice reports whichever of these
     * ran last.
     */
    var consentStatus: ConsentChoice = ConsentChoice.NO
    /**
     * Doc type remembered by startDocumentUpload while storage permission is being requested, and
     * opened by onRequestPermissionsResult.
     */
    var pendingDocType: String = ""
    /**
     * True only between onProceedClicked asking for storage permission and the matching permission
     * result. It tells that result to emit Request instead of opening pendingDocType.
     */
    private var pendingProceed: Boolean = false

    var userName: String = ""
    var userId: String = ""
    var requestId: String = ""

    var pendingMessage: String = ""
    private var aadharDocId: String = ""
    var prevPageName: String = ""
    var aadharNumber: String = ""
    /**
     * Set by renderDocumentList through CmrFormatter; onProceedClicked takes the location branch
     * only when it equals "1".
     */
    var locationRequired: String = ""
    private var consentVersion: String = ""

    /**
     * One dialog instance for the whole fragment: renderOtherDetails shows it, and renderCmrResult
     * writes its error text and dismisses it.
     */
    val otherDetailsDialog = JetOtherDetailsDialog()


    /**
     * Given to the inactivity timer in onViewCreated; observeDrishtiEvents exposes only its
     * Timeout events.
     */
    var drishtiSubject: PublishSubject<DrishtiEvent> = PublishSubject.create()

    override fun getLayoutId(): Int = R.layout.fragment_jet_aadhar

    /**
     * Emits Start before the view exists, so only observers already subscribed to
     * observeStartEvents at this moment receive it.
     */
    override fun onInitialize(data: Bundle) {
        super.onInitialize(data)
        subject.onNext(OtherDetailsAction.Start)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because initViews and every observe method that reads binding need it
        // set. presenter.onViewReady runs only after initViews has subscribed the Yes and No
        // clicks and reset the panels.
        binding = FragmentJetAadharBinding.bind(view)

        initViews()

        presenter.onViewReady()
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
        startInactivityTimer(drishtiSubject)

    }

    override fun onStart() {
        super.onStart()
        // A new helper is built on every onStart with the same subject. After a stop and restart
        // the older instance is replaced, and activity and permission results go to the new one.
        fileUploadHelper = FileUploadHelper(this, subject)
    }

    /**
     * Sets the header, caches the user's name and id for getUserDetails, wires the Yes and No
     * buttons, then resets all panels to the nothing-uploaded state. The click subscriptions are
     * added to disposables.
     */
    fun initViews() {
        val header = binding.headerLayout
        GeoUtils.loadIcon(requireContext(),
            R.drawable.ic_ekyc_jet_sign_form_digitaly,
            header.ivIcon
        )
        header.tvHeader.text = getString(R.string.txt_label_aadhar_header)
        header.tvDescription.isVisible = false
        header.ivArrowForward.isVisible = false
        header.ivArrowBack.isVisible = false
        // A missing user leaves both userName and userId as empty strings.
        val userDetails: UserDetails? = userManager.getUser()
        userName = userDetails?.userName ?: ""
        userId = userDetails?.ekycUserId ?: ""

        // No path: restyles the buttons as No selected even when the number is rejected. For a
        // valid number it then records NO and opens the upload panel without emitting any action.
        binding.btnAadharNo
            .clicks()
            .subscribe {

                binding.btnAadharYes.setBackgroundResource(R.drawable.ekyc_ic_btn_adhar_bg_white)
                binding.btnAadharYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                binding.btnAadharNo.setBackgroundResource(R.drawable.ekyc_ic_button_border_selcet)
                binding.btnAadharNo.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_color_white))

                val number = binding.etAadharNumber.text.toString()

                when {
                    // Only the length is checked: an 11-character entry such as 12345678901 shows
                    // the error, while 12 or more characters of any kind pass.
                    number.length < 12 -> {
                        binding.tilAadharNumber.showError(getString(R.string.ekyc_enter_valid_aadhar))
                    }

                    else -> {
                        binding.tilAadharNumber.error = null
                        consentStatus = ConsentChoice.NO
                        binding.linearNoView.visibility = View.VISIBLE
                        // The PAN section shows here only when the stored PAN verification is
                        // VERIFIED, which renderDocumentList sets from the server.
                        binding.consPan.isVisible = getPanVerification() == AadhaarVerification.VERIFIED
                    }
                }
            }
            .addTo(disposables)


        // Yes path: the No panel is hidden before the number is validated, so a too-short number
        // still closes it. Only a valid number records YES and emits Yes.
        binding.btnAadharYes
            .clicks()
            .subscribe {
                binding.btnAadharYes.setBackgroundResource(R.drawable.ekyc_ic_button_border_selcet)
                binding.btnAadharYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_color_white))
                binding.btnAadharNo.setBackgroundResource(R.drawable.ekyc_ic_btn_adhar_bg_white)
                binding.btnAadharNo.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                binding.linearNoView.visibility = View.GONE
                val number = binding.etAadharNumber.text.toString()

                when {
                    number.length < 12 -> {
                        binding.tilAadharNumber.showError(getString(R.string.ekyc_enter_valid_aadhar))

                    }

                    else -> {
                        binding.tilAadharNumber.error = null
                        consentStatus = ConsentChoice.YES
                        subject.onNext(OtherDetailsAction.Yes)

                    }
                }
            }
            .addTo(disposables)

        // Initial reset. updateYesView(false, NOT_UPLOADED) hides the Yes panel and sets consent
        // to YES. The three updateDocumentGroup calls then set every copy to NOT_UPLOADED, show
        // the three upload buttons and hide e-sign. Since no copy is uploaded, the No panel and
        // PAN section are left untouched and consent stays YES.
        setYesNoVisible(false)
        updateYesView(false, CmrStatus.NOT_UPLOADED)

        updateDocumentGroup(DocumentType.PAN, false, CmrStatus.NOT_UPLOADED)
        updateDocumentGroup(DocumentType.AADHAR, false, CmrStatus.NOT_UPLOADED)
        updateDocumentGroup(DocumentType.AADHAARBACK, false, CmrStatus.NOT_UPLOADED)
    }


    override fun getAadharVerification(): PanVerification = aadharVerifyStatus

    override fun getPanVerification(): AadhaarVerification = panVerifyStatus

    override fun getConsentChoice(): ConsentChoice = consentStatus

    /**
     * First element is the user name, second the e-KYC user id, both as cached by initViews.
     */
    override fun getUserDetails(): Pair<String, String> = Pair(userName, userId)

    override fun getAadharDocId(): String = aadharDocId

    override fun getConsentVersion(): String = consentVersion

    /**
     * Emits the same Proceed action that renderCmrResult sends after a passed check.
     */
    override fun onCloseRequested() {
        subject.onNext(OtherDetailsAction.Proceed)
    }


    /**
     * Filters events, not subject.
     */
    override fun observeAadharAnalyticsEvents(): Observable<OtherDetailsAction.TorvenorKycFailure> = events.ofType(
        OtherDetailsAction.TorvenorKycFailure::class.java)


    /**
     * Shows or hides the label and the Yes/No button row together; renderAadharNumberResult drives
     * it from the number check.
     */
    fun setYesNoVisible(visible: Boolean) {


        binding.tvLabel.isVisible = visible
        binding.lnrYesNoContainer.isVisible = visible


    }

    /**
     * success shows the Yes panel and e-sign button and disables the Yes button so it cannot be
     * pressed again. status alone decides the delete icon, so success true with status REJECTED
     * shows the panel without a delete icon. Every call also sets consent to YES, including the
     * reset calls with success false.
     */
    fun updateYesView(success: Boolean, status: CmrStatus) {

        binding.linearYesView.isVisible = success
        binding.btnAadharEsign.isVisible = success
        binding.ivDeleteYes.isVisible = status == CmrStatus.UPLOADED
        binding.txtYesReason.visibility = View.GONE
        binding.btnAadharYes.isEnabled = !success
        consentStatus = ConsentChoice.YES

    }

    /**
     * Not cancellable, so the only way out is OK, which emits Confirm on the subject.
     */
    fun showAlertDialog(message: String) {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.MyTitle_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
            .setTitle(getString(R.string.ekyc_dialog_title))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ -> subject.onNext(OtherDetailsAction.Confirm) }
            .show()
    }


    /**
     * Runs after updateYesView in renderDocumentList. For REJECTED it shows the reason, hides
     * e-sign and re-enables the Yes button so the user can retry; for other statuses only the
     * delete icon changes.
     */
    fun updateYesReason(status: CmrStatus, reason: String) {
        if (status == CmrStatus.REJECTED) {
            binding.linearYesView.visibility = View.VISIBLE
            binding.txtYesReason.visibility = View.VISIBLE
            binding.txtYesReason.text = reason
            binding.btnAadharEsign.visibility = View.GONE
            binding.btnAadharYes.isEnabled = true
            consentStatus = ConsentChoice.YES
        }
        binding.ivDeleteYes.visibility = if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
    }


    /**
     * Callers run this after updateDocumentGroup, so its upload-button and reason visibility
     * overrides what the group call set. For example, a PAN row with status REJECTED shows the
     * group, the upload button labelled for re-upload and the reason; with status UPLOADED the
     * button and reason are hidden and the delete icon shown. Other document types are ignored.
     */
    fun updateDocumentReason(type: DocumentType, status: CmrStatus, reason: String) {
        when (type) {
            DocumentType.PAN -> {
                if (status == CmrStatus.REJECTED) {
                    binding.panGroup.visibility = View.VISIBLE
                    binding.btnPanUpload.visibility = View.VISIBLE
                    binding.btnPanUpload.setText(R.string.ekyc_btn_label_reupload)
                    binding.txtPanReason.visibility = View.VISIBLE
                    binding.txtPanReason.text = reason
                } else {
                    binding.btnPanUpload.visibility = View.GONE
                    binding.txtPanReason.visibility = View.GONE
                }
                binding.ivDeletePan.visibility = if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
            }

            DocumentType.AADHAR -> {
                if (status == CmrStatus.REJECTED) {
                    binding.frontGroup.visibility = View.VISIBLE
                    binding.btnFrontUpload.visibility = View.VISIBLE
                    binding.btnFrontUpload.setText(R.string.ekyc_btn_label_reupload)
                    binding.txtFrontReason.visibility = View.VISIBLE
                    binding.txtFrontReason.text = reason
                } else {
                    binding.btnFrontUpload.visibility = View.GONE
                    binding.txtFrontReason.visibility = View.GONE
                }
                binding.ivDeleteFront.visibility = if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
            }

            DocumentType.AADHAARBACK -> {
                if (status == CmrStatus.REJECTED) {

                    binding.backGroup.visibility = View.VISIBLE
                    binding.btnBackUpload.visibility = View.VISIBLE
                    binding.btnBackUpload.setText(R.string.ekyc_btn_label_reupload)
                    binding.txtBackReason.visibility = View.VISIBLE
                    binding.txtBackReason.text = reason
                } else {
                    binding.btnBackUpload.visibility = View.GONE
                    binding.txtBackReason.visibility = View.GONE
                }
                binding.ivDeleteBack.visibility = if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
            }
            else -> {}
        }
    }

    /**
     * success means a file exists: it sets the copy's status field, the group and the upload
     * button, while status only drives the delete icon. The checks after the when read all three
     * status fields, so a call for one type can change shared views.
     */
    fun updateDocumentGroup(type: DocumentType, success: Boolean, status: CmrStatus) {
        when (type) {
            DocumentType.PAN -> {
                panStatus = if (success) CmrStatus.UPLOADED else CmrStatus.NOT_UPLOADED
                binding.panGroup.visibility = if (success) View.VISIBLE else View.GONE
                binding.ivDeletePan.visibility = if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
                binding.btnPanUpload.visibility = if (!success) View.VISIBLE else View.GONE
                binding.txtPanReason.visibility = View.GONE
            }

            DocumentType.AADHAR -> {
                aadharFrontStatus = if (success) CmrStatus.UPLOADED else CmrStatus.NOT_UPLOADED
                binding.frontGroup.visibility = if (success) View.VISIBLE else View.GONE
                binding.ivDeleteFront.visibility = if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
                binding.btnFrontUpload.visibility = if (!success) View.VISIBLE else View.GONE
                binding.txtFrontReason.visibility = View.GONE
            }

            DocumentType.AADHAARBACK -> {
                aadharBackStatus = if (success) CmrStatus.UPLOADED else CmrStatus.NOT_UPLOADED
                binding.backGroup.visibility = if (success) View.VISIBLE else View.GONE
                binding.btnBackUpload.visibility = if (!success) View.VISIBLE else View.GONE
                binding.ivDeleteBack.visibility = if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
                binding.txtBackReason.visibility = View.GONE
            }
            else -> {}
        }
        // Any uploaded copy keeps the No panel open; nothing in this method hides it again.
        if(aadharFrontStatus == CmrStatus.UPLOADED || aadharBackStatus == CmrStatus.UPLOADED || panStatus == CmrStatus.UPLOADED){
            binding.linearNoView.visibility = View.VISIBLE;
        }

        if(panStatus == CmrStatus.UPLOADED){
            binding.consPan.visibility = View.VISIBLE;
        }

        // E-sign needs both Aadhaar sides. If the front is UPLOADED and the back NOT_UPLOADED, the
        // button is hidden and consent left as it was; once the back also uploads, the button
        // shows and consent becomes NO.
        if(aadharFrontStatus == CmrStatus.UPLOADED && aadharBackStatus == CmrStatus.UPLOADED){
            binding.btnAadharEsign.visibility = View.VISIBLE;
            consentStatus = ConsentChoice.NO
        }else{
            binding.btnAadharEsign.visibility = View.GONE;
        }
    }

    /**
     * Builds a production config with a logo, initializes a fresh TorvenorSession on the injected
     * activity, and starts it with the document id, customer identifier and token from the session
     * model.
     */
    fun startTorvenorSession(data: DigioSessionModel) {
        // Saved before the session starts because both Torvenor callbacks read requestId.
        requestId = data.documentId
        val config = DigioConfig()
        config.setEnvironment(DigioEnvironment.PRODUCTION)
        config.logo = ("https://www.brokerage.example/businessassociate/OAO/logo.jpg")
        val torvenor = TorvenorSession()
        torvenor.initialize(appCompatActivity, config)
        torvenor.startWithToken(data.documentId, data.customerIdentifier, data.tokenId)
    }

    /**
     * OK opens the system location settings; Cancel and outside taps only dismiss.
     */
    fun showLocationOffDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.ekyc_jet_turn_on_location_alert_text))
            .setCancelable(true)
            .setPositiveButton(R.string.ekyc_btn_ok) { _, _ ->
                requireContext().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(R.string.ekyc_text_label_cancel, null)
            .show()
    }

    /**
     * Shown after location permission is refused; OK only dismisses.
     */
    fun showLocationPermissionAlert(context: Context) {

        MaterialAlertDialogBuilder(context)
            .setMessage(getString(R.string.ekyc_jet_allow_location_permission_alert_text))
            .setCancelable(true)
            .setNeutralButton(R.string.ekyc_btn_ok, null)
            .show()
    }

    /**
     * Emits LocationCheck only when location services are on; otherwise it asks the user to turn
     * them on.
     */
    fun checkLocationAndProceed(context: Context) {
        if (GeoUtils.isLocationEnabled(context)) {
            subject.onNext(OtherDetailsAction.LocationCheck)
        } else {
            showLocationOffDialog()
        }
    }

    /**
     * Typed filters over subject. Each stream passes only the one OtherDetailsAction subtype named
     * by its return type rather than by the method name; for example, observeNoEvents yields
     * AadharBack.
     */
    override fun observeNoEvents(): Observable<OtherDetailsAction.AadharBack> = subject.ofType(
        OtherDetailsAction.AadharBack::class.java)

    override fun observeYesEvents(): Observable<OtherDetailsAction.Yes> = subject.ofType(
        OtherDetailsAction.Yes::class.java)

    /**
     * Filters events, not subject.
     */
    override fun observeFrontEvents(): Observable<OtherDetailsAction.TorvenorKycSuccess> =
        events.ofType(OtherDetailsAction.TorvenorKycSuccess::class.java)

    /**
     * Carries only Timeout from the inactivity timer's subject.
     */
    override fun observeDrishtiEvents(): Observable<DrishtiEvent.Timeout> =
        drishtiSubject.ofType(DrishtiEvent.Timeout::class.java)

    override fun observeRefreshEvents(): Observable<OtherDetailsAction.Refresh> = subject.ofType(
        OtherDetailsAction.Refresh::class.java)

    override fun observeRetryClicks(): Observable<OtherDetailsAction.Retry> = subject.ofType(
        OtherDetailsAction.Retry::class.java)

    /**
     * prevPageName is read at click time inside map, so each click reports the value set by the
     * latest renderDocumentList.
     */
    override fun observePrevPageName(): Observable<String> {
        return binding.headerLayout.ivArrowBack.clicks().map { prevPageName }
    }

    override fun observeRejectEvents(): Observable<OtherDetailsAction.AadharFront> = subject.ofType(
        OtherDetailsAction.AadharFront::class.java)

    override fun observeProceedEvents(): Observable<OtherDetailsAction.Proceed> = subject.ofType(
        OtherDetailsAction.Proceed::class.java)

    override fun observeCancelEvents(): Observable<OtherDetailsAction.Pan> = subject.ofType(
        OtherDetailsAction.Pan::class.java)

    override fun observeTorvenorResultEvents(): Observable<OtherDetailsAction.TorvenorResult> =
        subject.ofType(OtherDetailsAction.TorvenorResult::class.java)

    override fun observeConsentChoice(): Observable<OtherDetailsAction.Choice> = subject.ofType(
        OtherDetailsAction.Choice::class.java)

    override fun observeNextClicks(): Observable<OtherDetailsAction.Uploaded> = subject.ofType(
        OtherDetailsAction.Uploaded::class.java)

    override fun observeConsentEvents(): Observable<OtherDetailsAction.Consent> = subject.ofType(
        OtherDetailsAction.Consent::class.java)

    override fun observeLocationCheckEvents(): Observable<OtherDetailsAction.LocationCheck> =
        subject.ofType(OtherDetailsAction.LocationCheck::class.java)

    override fun observeConfirmEvents(): Observable<OtherDetailsAction.Confirm> = subject.ofType(
        OtherDetailsAction.Confirm::class.java)

    override fun observeRequestEvents(): Observable<OtherDetailsAction.Request> = subject.ofType(
        OtherDetailsAction.Request::class.java)

    override fun observeStartEvents(): Observable<OtherDetailsAction.Start> = subject.ofType(
        OtherDetailsAction.Start::class.java)

    override fun observeOtherDetailsEvents(): Observable<OtherDetailsAction.OtherDetailsSubmitted> =
        subject.ofType(OtherDetailsAction.OtherDetailsSubmitted::class.java)

    override fun observeLoadedEvents(): Observable<OtherDetailsAction.Loaded> = subject.ofType(
        OtherDetailsAction.Loaded::class.java)

    /**
     * Emits the current text on every change; RxBinding's textChanges also emits the existing text
     * on subscribe.
     */
    override fun observeAadharNumberText(): Observable<String> = binding.etAadharNumber.textChanges().map { it.toString() }

    override fun observeConsentClicks(): Observable<Unit> = binding.tvAadharConsent.clicks()



    /**
     * Read synchronously by the caller, not exposed as a stream.
     */
    override fun isConsentChecked(): Boolean = binding.cbConsent.isChecked



    /**
     * Raw click streams, each created anew per call, so the binding must exist when they are
     * called. RxBinding's clicks takes over the view's single OnClickListener, so only the most
     * recent subscriber to a given view's clicks receives them.
     */
    override fun observeFrontUploadClicks(): Observable<Unit> = binding.btnFrontUpload.clicks()

    override fun observeViewFrontClicks(): Observable<Unit> = binding.ivViewFront.clicks()

    override fun observeDeleteFrontClicks(): Observable<Unit> = binding.ivDeleteFront.clicks()

    override fun observeBackUploadClicks(): Observable<Unit> = binding.btnBackUpload.clicks()

    override fun observeViewBackClicks(): Observable<Unit> = binding.ivViewBack.clicks()

    override fun observeDeleteBackClicks(): Observable<Unit> = binding.ivDeleteBack.clicks()

    override fun observeViewYesClicks(): Observable<Unit> = binding.ivViewYes.clicks()

    override fun observeDeleteYesClicks(): Observable<Unit> = binding.ivDeleteYes.clicks()




    override fun observeForwardArrowClicks(): Observable<Unit> = binding.headerLayout.ivArrowForward.clicks()


    override fun observePanUploadClicks(): Observable<Unit> = binding.btnPanUpload.clicks()

    override fun observeEsignClicks(): Observable<Unit> = binding.btnAadharEsign.clicks()

    override fun observeViewPanClicks(): Observable<Unit> = binding.ivViewPan.clicks()

    override fun observeViewDeletePanClicks(): Observable<Unit> = binding.ivDeletePan.clicks()


    /**
     * Success sets the forward arrow's visibility from the boolean, always shows the back arrow,
     * and refills the number field with aadharNumber.
     */
    override fun renderPanFetchState(uiModel: UiState<Pair<String, Boolean>>) {

        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            pendingMessage = result.first
            binding.headerLayout.ivArrowForward.isVisible = result.second
            binding.headerLayout.ivArrowBack.isVisible = true
            binding.etAadharNumber.let {
                it.setText(aadharNumber);
            }

        }
    }

    /**
     * The success payload is the consent text, shown in a new AadhaarConsentDialog tagged
     * aadharconsent.
     */
    override fun renderDocumentUploadState(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            val dialog = AadhaarConsentDialog()
            dialog.setText(result)
            dialog.show(activity?.supportFragmentManager!!, "aadharconsent")
        }
    }

    /**
     * Success resets the front copy: it hides the Yes panel, marks the front NOT_UPLOADED with its
     * upload button relabelled Upload, disables the forward arrow and shows the server message.
     * Because updateYesView runs first and the front is no longer uploaded, consent ends as YES
     * and e-sign is hidden.
     */
    override fun renderAadharUploadState(uiModel: UiState<String>) {

        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            updateYesView(false, CmrStatus.NOT_UPLOADED)
            updateDocumentGroup(DocumentType.AADHAR, false, CmrStatus.NOT_UPLOADED)
            binding.headerLayout.ivArrowForward.enable(false)
            binding.btnFrontUpload.text = getString(R.string.ekyc_btn_label_upload)
            showMessage(result)
        }

    }

    /**
     * Same reset for the back copy, but the Yes panel and consent are left alone.
     */
    override fun renderBackUploadState(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            updateDocumentGroup(DocumentType.AADHAARBACK, false, CmrStatus.NOT_UPLOADED)
            binding.headerLayout.ivArrowForward.enable(false)
            binding.btnBackUpload.text = getString(R.string.ekyc_btn_label_upload)
            showMessage(result)
        }

    }

    /**
     * Same reset for the PAN copy, also hiding the Yes panel. The PAN section keeps whatever
     * visibility it had, since updateDocumentGroup only ever shows it.
     */
    override fun renderPanUploadState(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            updateYesView(false, CmrStatus.NOT_UPLOADED)
            updateDocumentGroup(DocumentType.PAN, false, CmrStatus.NOT_UPLOADED)
            binding.headerLayout.ivArrowForward.enable(false)
            binding.btnPanUpload.text = getString(R.string.ekyc_btn_label_upload)
            showMessage(result)
        }
    }

    /**
     * Success shows the Yes panel with its delete icon, disables the Yes button and closes the No
     * panel.
     */
    override fun renderAadharVerifyState(uiModel: UiState<String>) {

        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            updateYesView(true, CmrStatus.UPLOADED)
            binding.linearNoView.visibility = View.GONE
        }


    }

    /**
     * On error the Yes button is restyled as unselected, undoing the selection made on click. On
     * success the Yes panel and e-sign button show, the No panel closes and consent is YES.
     */
    override fun renderAadharConsentState(uiModel: UiState<UploadResult>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
            binding.btnAadharYes.setBackgroundResource(R.drawable.ekyc_ic_btn_adhar_bg_white)
            binding.btnAadharYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            updateYesView(true, CmrStatus.UPLOADED)
            binding.linearNoView.visibility = View.GONE
            binding.btnAadharEsign.visibility = View.VISIBLE
            consentStatus = ConsentChoice.YES
        }
    }

    /**
     * Success routes by the document type in the pair, running group then reason in that order. A
     * REJECTED result therefore ends with the upload button visible and labelled for re-upload,
     * while an UPLOADED one ends with it hidden and the delete icon shown. The message is shown
     * for any type, including ones the when ignores.
     */
    override fun renderCmrUploadState(uiModel: UiState<Pair<CmrUploadResult, DocumentType>>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            when (result.second) {
                DocumentType.PAN -> {
                    updateDocumentGroup(DocumentType.PAN, true, result.first.uploadStatus)
                    updateDocumentReason(DocumentType.PAN, result.first.uploadStatus, result.first.rejectReason)
                }

                DocumentType.AADHAR -> {
                    updateDocumentGroup(DocumentType.AADHAR, true, result.first.uploadStatus)
                    updateDocumentReason(DocumentType.AADHAR, result.first.uploadStatus, result.first.rejectReason)
                }

                DocumentType.AADHAARBACK -> {
                    updateDocumentGroup(DocumentType.AADHAARBACK, true, result.first.uploadStatus)
                    updateDocumentReason(DocumentType.AADHAARBACK, result.first.uploadStatus, result.first.rejectReason)
                }
                else -> {}
            }
            showMessage(result.first.message)
        }
    }

    /**
     * Success leaves the views unchanged; only loading and errors are handled.
     */
    override fun renderPanVerifyState(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }
    }

    /**
     * Success forces light mode app-wide and finishes the host activity, ending the flow; the
     * success payload is not used.
     */
    override fun renderCompleted(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            requireActivity().finish()
        }
    }

    /**
     * Success hands the session model straight to startTorvenorSession.
     */
    override fun renderTorvenorSession(uiModel: UiState<DigioSessionModel>) {

        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result: DigioSessionModel = uiModel.data
            startTorvenorSession(result)

        }

    }

    /**
     * Errors and failed checks both go to the dialog's pin-code error line rather than to
     * handleError. Any status other than Fail counts as passing: the error is cleared, the dialog
     * dismissed and Proceed emitted.
     */
    override fun renderCmrResult(uiModel: UiState<ValidationResult>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            otherDetailsDialog.showPinCodeError(ErrorMapper.map(error).message().toString())
        }

        if (uiModel is UiState.SuccessState) {

            val result = uiModel.data

            if (result.status == ResultStatus.Fail) {
                otherDetailsDialog.showPinCodeError(result.message.toString())
            } else {
                otherDetailsDialog.showPinCodeError("")
                otherDetailsDialog.dismissDialog()
                subject.onNext(OtherDetailsAction.Proceed)
            }
        }

    }

    /**
     * STP users get their number refilled and the STP alert, whose OK emits Confirm; every other
     * user triggers Refresh.
     */
    override fun renderUserDetails(uiModel: UiState<UserDetails>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data

            if (result.isStp) {
                binding.etAadharNumber.let {
                    it.setText(aadharNumber);
                }
                showAlertDialog(getString(R.string.ekyc_stp_message))
            } else {
                subject.onNext(OtherDetailsAction.Refresh)
            }
        }
    }

    /**
     * Forwarded to fileUploadHelper for any request code, so the helper must already exist from
     * onStart.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fileUploadHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Routes by request code. Each branch checks the live permission state rather than the
     * individual grantResults entries.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {

            PERMISSIONS_REQUEST_CODE -> {

                // An empty grantResults array, which Android delivers when the request is
                // interrupted, fails this check.
                if (grantResults.isNotEmpty() &&
                    fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())
                ) {

                    // A request from onProceedClicked continues with Request. Otherwise the
                    // doc type kept by startDocumentUpload is opened.
                    if (pendingProceed) {
                        pendingProceed = false
                        subject.onNext(OtherDetailsAction.Request("0"))
                    } else {
                        fileUploadHelper.openDocument(docType = pendingDocType)
                    }

                } else {

                    fileUploadHelper.openDocument(pendingDocType)
                }
            }

            LOCATION_REQUEST_CODE -> {

                // Requires a non-empty result and that the location-permission check passes at
                // this moment.
                val hasLocationPermission: Boolean =  grantResults.isNotEmpty() &&
                        requireContext().hasPermission()

                if (hasLocationPermission) {
                    checkLocationAndProceed(requireContext())

                } else {

                    showLocationPermissionAlert(requireContext())

                }


            }
        }

    }

    /**
     * pickDocument and uploadDocument both open the picker directly, without the permission check
     * that startDocumentUpload performs.
     */
    override fun pickDocument(docType: String) {
        fileUploadHelper.openDocument(docType)
    }

    override fun uploadDocument(docType: String) {
        fileUploadHelper.openDocument(docType)
    }

    /**
     * The timer is stopped and the presenter detached while the view still exists, before the base
     * class tears it down; clearViews then empties viewCache.
     */
    override fun onDestroyView() {
        stopInactivityTimer()
        presenter.onViewDestroyed()
        super.onDestroyView()

        clearViews()
    }

    /**
     * Always records consent YES first. With locationRequired "1" the flow goes through location
     * permission and services and ends in LocationCheck. Otherwise it needs the file-upload
     * permissions and ends in Request("0"), either directly or after the permission result.
     */
    override fun onProceedClicked() {
        consentStatus = ConsentChoice.YES

        when {
            locationRequired.equals("1", ignoreCase = true) ->
                when {
                    !requireContext().hasPermission() -> {
                        requestPermissions(
                            arrayOf(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"
                            ),
                            LOCATION_REQUEST_CODE
                        )
                    }

                    else -> checkLocationAndProceed(requireContext())
                }

            else -> when {
                // If permissions are already held, Request("0") is emitted at once. If not,
                // pendingProceed is set so the permission result emits it instead of opening a
                // document.
                fileUploadHelper.hasPermissions(*fileUploadHelper.permissions()) -> subject.onNext(OtherDetailsAction.Request("0"))
                else -> {
                    pendingProceed = true
                    requestPermissions(fileUploadHelper.permissions(), PERMISSIONS_REQUEST_CODE)
                }
            }

        }
    }

    /**
     * Empties viewCache; resetView is the separate no-op hook.
     */
    override fun clearViews() {
        viewCache.clear()

    }

    // Intentionally empty for this screen.
    override fun resetView() {}

    /**
     * Each exit dialog gets the shared subject and a CmrCopyType id, so any action it emits
     * reaches the same observe streams. The three methods differ only in id and fragment tag.
     */
    override fun showPanExitDialog() {
        val dialog = JetExitDialog()
        dialog.setDialogData(subject, CmrCopyType.PAN.id)
        dialog.show(activity?.supportFragmentManager!!, "pan")
    }

    override fun showAadharFrontExitDialog() {
        val dialog = JetExitDialog()
        dialog.setDialogData(subject, CmrCopyType.AADHAR_FRONT.id)
        dialog.show(activity?.supportFragmentManager!!, "aadharFront")
    }

    override fun showAadharBackExitDialog() {
        val dialog = JetExitDialog()
        dialog.setDialogData(subject, CmrCopyType.AADHAR_BACK.id)
        dialog.show(activity?.supportFragmentManager!!, "aadharBack")
    }

    /**
     * With permissions held, the picker opens now. Otherwise the doc type is remembered and
     * pendingProceed cleared, so the permission result opens this document rather than continuing
     * a proceed.
     */
    override fun startDocumentUpload(docType: String) {
        when {
            fileUploadHelper
                .hasPermissions(*fileUploadHelper.permissions()) ->
                fileUploadHelper.openDocument(docType = docType)

            else -> {
                pendingDocType = docType
                pendingProceed = false
                requestPermissions(fileUploadHelper.permissions(), PERMISSIONS_REQUEST_CODE)
            }
        }
    }

    /**
     * Points the host toolbar at the document's current and next page names; the host must be a
     * CommonActivity or the cast throws ClassCastException.
     */
    fun openCommonActivity(document: DocumentItem) {
        (activity as CommonActivity).setupToolbarDefaults(true, document.currentPageName, document.nextPageName)
    }

    /**
     * Rebuilds the screen from the server's document list. Each loop pass overwrites the shared
     * fields, so verification, doc id, previous page, location flag and consent version come from
     * the last document; with two documents whose panVerification differ, the second wins.
     */
    override fun renderDocumentList(uiModel: UiState<List<DocumentItem>>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            // A failed load resets both verifications and emits Refresh.
            handleError(uiModel.error)
            aadharVerifyStatus = PanVerification.NOT_VERIFIED
            panVerifyStatus = AadhaarVerification.NOT_VERIFIED
            subject.onNext(OtherDetailsAction.Refresh)

        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data

            for (document in result) {

                aadharVerifyStatus = document.aadharVerification
                panVerifyStatus = document.panVerification
                aadharDocId = document.aadharDocId
                prevPageName = document.prevPageName
                locationRequired = CmrFormatter.format(document.locationRequired)
                consentVersion = document.consentVersion

                // The Yes/No styling is restored only from documents that carry an Aadhaar number;
                // an empty number leaves the buttons and aadharNumber unchanged.
                if (document.aadharNumber.isNotEmpty()) {
                    aadharNumber = document.aadharNumber

                    if (document.isAadharYes) {

                        binding.btnAadharYes.setBackgroundResource(R.drawable.ekyc_ic_button_border_selcet)
                        binding.btnAadharYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_color_white))
                        binding.btnAadharNo.setBackgroundResource(R.drawable.ekyc_ic_btn_adhar_bg_white)
                        binding.btnAadharNo.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                        binding.consPan.visibility = View.GONE
                    } else {

                        binding.btnAadharYes.setBackgroundResource(R.drawable.ekyc_ic_btn_adhar_bg_white)
                        binding.btnAadharYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                        binding.btnAadharNo.setBackgroundResource(R.drawable.ekyc_ic_button_border_selcet)
                        binding.btnAadharNo.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_color_white))
                        binding.consPan.isVisible = getPanVerification() == AadhaarVerification.VERIFIED
                    }

                }

                when {
                    // Branches are tried in order, and at most one runs per document. The first
                    // three take No-path rows (isAadharYes false) and pass whether a file URL
                    // exists as the success flag, with the server status for icons and reasons.
                    document.docType.equals(
                        DocumentType.AADHAR.toString(),
                        ignoreCase = true
                    ) && !document.isAadharYes -> {
                        updateDocumentGroup(
                            DocumentType.AADHAR,
                            document.fileUrl.isNotEmpty(),
                            document.status
                        )
                        updateDocumentReason(DocumentType.AADHAR, document.status, document.reason)
                    }

                    document.docType.equals(
                        DocumentType.AADHAARBACK.toString(),
                        ignoreCase = true
                    ) && !document.isAadharYes -> {
                        updateDocumentGroup(
                            DocumentType.AADHAARBACK,
                            document.fileUrl.isNotEmpty(),
                            document.status
                        )
                        updateDocumentReason(DocumentType.AADHAARBACK, document.status, document.reason)
                    }

                    document.docType.equals(
                        DocumentType.PAN.toString(),
                        ignoreCase = true
                    ) && !document.isAadharYes -> {
                        updateDocumentGroup(
                            DocumentType.PAN,
                            document.fileUrl.isNotEmpty(),
                            document.status
                        )
                        updateDocumentReason(DocumentType.PAN, document.status, document.reason)
                    }


                    // && binds tighter than ||, so this reads as AADHAR or (XMLCLIENTPHOTO and
                    // isAadharYes). An AADHAR row reaching it always has isAadharYes true, since
                    // the first branch took the false case; an XMLCLIENTPHOTO row needs
                    // isAadharYes. Either way the Yes panel is rebuilt from the row's status and
                    // reason.
                    document.docType.equals(
                        DocumentType.AADHAR.toString(),
                        ignoreCase = true
                    ) || document.docType.equals("XMLCLIENTPHOTO", ignoreCase = true) && document.isAadharYes -> {

                        updateYesView(true, document.status)
                        binding.linearNoView.visibility = View.GONE
                        updateYesReason(document.status, document.reason)

                    }

                    else -> {}
                }

                // Called once per document, so the toolbar ends up with the last document's page
                // names.
                openCommonActivity(document)


            }


            // Emitted once after all rows are applied, even when the list is empty.
            subject.onNext(OtherDetailsAction.Loaded)


        }
    }

    /**
     * Success compares the payload with SUCCESS ignoring case, so "success" also opens the Yes/No
     * row. Any other text is shown as an error and the row is hidden.
     */
    override fun renderAadharNumberResult(uiModel: UiState<String>) {

        setLoading(uiModel.isLoading)


        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            when {
                result.equals("SUCCESS", ignoreCase = true) -> setYesNoVisible(true)
                else -> {
                    showErrorMessage(result)
                    setYesNoVisible(false)
                }
            }

        }

    }

    /**
     * Shows a fixed consent error message without changing any state.
     */
    override fun showConsentError() {
        showErrorMessage(getString(R.string.ekyc_jet_aadhar_consent_error))
    }

    /**
     * Entries are handled one by one, so a single list can show several messages or dialogs. A
     * Fail entry shows its own message, and a PARTIALSUCESS entry hands itself and the subject to
     * otherDetailsDialog, which is then shown.
     */
    override fun renderOtherDetails(uiModel: UiState<List<OtherDetailsData>>) {

        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data

            for (data in result) {
                if (data.status == ResultStatus.Fail) {
                    showErrorMessage(data.message)
                }

                // The STP alert appears only for Success entries that went straight through (STP).
                if (data.status == ResultStatus.Success && data.isStp) {
                    showAlertDialog(getString(R.string.ekyc_stp_message))
                }

                if (data.status == ResultStatus.PARTIALSUCESS) {
                    otherDetailsDialog.initialize(data, subject)
                    otherDetailsDialog.show(activity?.supportFragmentManager!!, "otherdetails")
                }
            }
        }
    }


    /**
     * The raw response is passed on unchanged; any exception thrown while emitting is printed and
     * swallowed.
     */
    override fun onTorvenorKycSuccess(documentId: String, messageResponse: String) {
        try {
            // Reports requestId, saved in startTorvenorSession, rather than the documentId passed to
            // this callback.
            subject.onNext(OtherDetailsAction.TorvenorResult(requestId, messageResponse))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTorvenorKycFailure(documentId: String, messageResponse: String) {
        try {
            // If the response is not JSON or has no "message" key, the raw response is used as
            // the message.
            val message = try {
                JSONObject(messageResponse).getString("message")
            } catch (e: Exception) {
                messageResponse
            }
            // The failure outcome is both shown to the user and emitted as the same TorvenorResult
            // type the success callback uses, so subscribers of observeTorvenorResultEvents cannot
            // tell the two apart by type.
            showMessage(message)
            subject.onNext(OtherDetailsAction.TorvenorResult(requestId, message))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request codes for requestPermissions. The two values differ so onRequestPermissionsResult
     * can route each result, and only PERMISSIONS_REQUEST_CODE is visible outside the class.
     */
    companion object {
        const val PERMISSIONS_REQUEST_CODE = 400
        private const val LOCATION_REQUEST_CODE = 1000
    }


}
