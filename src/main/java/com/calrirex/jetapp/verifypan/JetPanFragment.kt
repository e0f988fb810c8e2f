/*
 * Drives the PAN verification screen as the view half of a presenter pair. The presenter
 * subscribes to the click and text streams and to three subjects (uploadEvents, drishtiEvents,
 * verifyEvents), and answers through the on*Result callbacks with a UiState that is loading, error
 * or success. Each callback stores server state such as uploadStatus, kraVerified and the KRA
 * addresses in fields, and updateViewVisibility turns those fields into button and label
 * visibility. The binding must be bound before presenterJet.attach(), and fileUploadHelper must be
 * created in onStart before any upload, permission or activity result reaches it.
 */
package com.calrirex.jetapp.verifypan

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import network.ApiException
import panstatus.AadhaarVerification
import cs.CmrCopyType
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import databinding.FragmentJetVerifypanBinding
import drishti.DrishtiEvent as DrishtiUiEvent
import errors.ErrorEvent
import errors.ErrorType
import fileupload.FileUploadHelper
import inputmask.InputMaskHelper
import javax.inject.Inject
import labels.FinancialTypeLabels as JetPanCardUiEvent
import jetpan.JetPanPresenter
import jetpan.JetPanView
import jetpan.PanStatus
import jetpan.PanVerifyResult
import analytics.AnalyticsEvents
import pan.PanDetails
import tracking.EventTracker
import trader.CheckTraderApp
import uistate.UiState
import en.OtherDetailsAction as UploadUiEvent
import usermanager.UserManager2
import validation.DateValidator
import ol.ErrorUtils
import location.GeoUtils
import androidx.core.widget.doAfterTextChanged
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.subjects.PublishSubject

class JetPanFragment : CommonFragment(), JetPanView {

    @Inject
    lateinit var presenterJet: JetPanPresenter
    @Inject
    lateinit var userManagerImpl: UserManager2

    /**
     * Not injected: onStart builds a new instance on every start, wired to uploadEvents so upload
     * outcomes reach the presenter.
     */
    lateinit var fileUploadHelper: FileUploadHelper
    @Inject
    lateinit var checkTraderApp: CheckTraderApp

    lateinit var binding: FragmentJetVerifypanBinding

    override fun getLayoutId(): Int = R.layout.fragment_jet_verifypan
    /**
     * Carries upload, reset, retry, cancel, KRA and step events; the observe* methods below split
     * it by subclass with ofType, and both FileUploadHelper and JetExitDialog are given it to emit
     * into.
     */
    private val uploadEvents = PublishSubject.create<UploadUiEvent>()
    override var userName           = ""
        private set
    /**
     * The main state flag: isPanSubmitted, showStatus and updateViewVisibility all branch on it,
     * and every error or delete path sets it back to NOT_UPLOADED.
     */
    private var uploadStatus        = CmrStatus.NOT_UPLOADED
    private var isDocumentRequired  = false
    /**
     * Filled by onPageNavigationResult and read lazily by backClicks, so a back click uses the
     * latest value and not the value at subscription time.
     */
    private var pageToNavigate      = ""
    private var arrowForwardVisible = false
    /**
     * Holds the requested document type across the permission round trip (request code 400),
     * because onRequestPermissionsResult gets no doc type of its own.
     */
    private var docType             = ""
    private var kraVerified         = false
    private var kraAddressLine1     = ""
    private var kraAddressLine2     = ""
    /**
     * Set from the PAN number returned by the server, not from a name field, and cleared on verify
     * errors or resetPanState.
     */
    override var panHolderName      = ""
        private set
    /**
     * Set from the submit result and handed back to the presenter through remarkText.
     */
    private var remark              = ""
    var drishtiEvents               = PublishSubject.create<DrishtiUiEvent>()

    var verifyEvents = PublishSubject.create<JetPanCardUiEvent>()

    override fun isDocumentRequired() = isDocumentRequired
    override fun observeResetEvents()= uploadEvents.ofType(UploadUiEvent.ResetRequested::class.java)
    override fun observeSubmitClicks()= uploadEvents.ofType(UploadUiEvent.Uploaded::class.java)
    override fun observeRetryEvents() = uploadEvents.ofType(UploadUiEvent.RetryClicked::class.java)
    override fun observeCancelEvents()= uploadEvents.ofType(UploadUiEvent.Pan::class.java)
    override fun observeKraEvents()   = uploadEvents.ofType(UploadUiEvent.KraEvent::class.java)
    override fun observeStepEvents()  = uploadEvents.ofType(UploadUiEvent.StepEvent::class.java)
    override fun observeDrishtiEvents()   = drishtiEvents.ofType(DrishtiUiEvent.Timeout::class.java)
    override fun observeSubmitRequests()  = verifyEvents.ofType(JetPanCardUiEvent.SubmitRequested::class.java)
    override fun observeAadharSeedEvents() = verifyEvents.ofType(JetPanCardUiEvent.Selected::class.java)

    // Appends "/" after the day and the month while a date is typed
    private val dateWatcher = object : TextWatcher {
        private var isDeleting = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            isDeleting = count == 0
        }

        override fun afterTextChanged(editable: Editable?) {
            if (editable.isNullOrEmpty() || isDeleting) return
            insertDateSeparator(editable)
        }

        fun insertDateSeparator(editable: Editable) {
            val text = editable.toString()
            if (!text[0].isDigit()) return
            val shouldAppend = when {
                text.length == 2 && DateValidator.isValidPart(text.substring(0, 2)) -> true
                text.length == 5 && DateValidator.isValidPart(text.substring(3, 5)) -> true
                else -> false
            }
            if (shouldAppend) editable.append("/")
        }
    }
    /**
     * binding has to be assigned before setupViews and presenterJet.attach(), since the presenter
     * subscribes to streams built from binding views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userName = userManager.getUser()?.userName ?: ""
        binding  = FragmentJetVerifypanBinding.bind(view)
        setupViews()
        presenterJet.attach()
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
        startInactivityTimer(drishtiEvents)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fileUploadHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun isConsentChecked(): Boolean = binding.cbConsent.isChecked

    override fun isKraConsentChecked(): Boolean = binding.cbKraConsent.isChecked

    override fun isConsentVisible(): Boolean = binding.cbConsent.isVisible

    override fun markKraConsented() {
        binding.cbKraConsent.isChecked = true
        updateViewVisibility()
    }


    override fun isKraConsentVisible(): Boolean = binding.cbKraConsent.isVisible

    /**
     * On error the screen goes back to NOT_UPLOADED and still emits SubmitRequested. On success
     * the KRA fields are stored first, because populateFromStatus and updateViewVisibility read
     * them. Only an un-uploaded, non-KRA-verified PAN gets plain prefilled fields. In that case
     * the upload button is enabled only when both PAN and DOB came back non-empty, and it is never
     * disabled here.
     */
    override fun onPanStatusResult(uiModel: UiState<PanStatus>) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            uploadStatus = CmrStatus.NOT_UPLOADED
            showStatus(uploadStatus, "")
            handleError(uiModel.error)
            verifyEvents.onNext(JetPanCardUiEvent.SubmitRequested)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            uploadStatus=model.cmrStatus
            kraAddressLine1 = model.kraAddressLine1
            kraAddressLine2 = model.kraAddressLine2
            kraVerified     = model.verificationStatus == AadhaarVerification.VERIFIED
            binding.cbKraConsent.isChecked = kraVerified
            binding.cbKraConsent.text = model.consentText
            when (uploadStatus) {
                CmrStatus.NOT_UPLOADED -> {
                    if (!kraVerified) {
                        binding.etJetEnterPan.setText(model.panNumber)
                        binding.etJetEnterDOB.setText(model.dob)
                        val panValid = !binding.etJetEnterPan.text.isNullOrEmpty()
                        val dobValid = !binding.etJetEnterDOB.text.isNullOrEmpty()
                        if (panValid && dobValid) binding.btUploadpan.isEnabled = true
                        showStatus(status = model.cmrStatus, "")
                    } else {
                        populateFromStatus(model)
                        updateViewVisibility()
                    }
                }
                CmrStatus.REJECTED -> {
                    populateFromStatus(model)
                    updateViewVisibility()
                    showStatus(model.cmrStatus, reason = model.rejectReason)
                }
                else -> {
                    populateFromStatus(model)
                    updateViewVisibility()
                }
            }
            // An empty DOB from the server asks the presenter for another submit round after the
            // branches above have run.
            if (model.dob.isEmpty()) verifyEvents.onNext(JetPanCardUiEvent.SubmitRequested)
            updateConsentView(model)
            openDocumentViewer(model)
        }
    }

    fun populateFromStatus(model: PanStatus) {
        panHolderName = model.panNumber
        binding.etJetEnterPan.setText(model.panNumber)
        binding.etJetEnterDOB.setText(model.dob)
        binding.btVerifypan.text = getString(R.string.ekyc_jet_tv_name_on_card, model.nameOnCard)
    }

    /**
     * An invalid result clears the form through showValidationError and returns early, so no
     * SubmitRequested is emitted. Otherwise the seeding dialog is given verifyEvents, the same
     * subject observeAadharSeedEvents filters for Selected, and the upload button turns on only
     * when DOB text is present.
     */
    override fun onPanVerifyResult(uiModel: UiState<PanVerifyResult>) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            panHolderName = ""
            binding.btUploadpan.isEnabled = false
            updateViewVisibility()
            handleError(uiModel.error)
            verifyEvents.onNext(JetPanCardUiEvent.SubmitRequested)
        }
        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            if (result.isInvalid) {
                showValidationError(result.message)
                return
            }
            if (result.isAadharSeedingRequired) {
                val dialog = JetPanAadharSeedDialog()
                dialog.setDataAndSubject(result.seedMessage ?: "", verifyEvents)
                dialog.show(childFragmentManager, "AADHAR_Seed")
            }
            showMessage(result.message)
            panHolderName = result.panNumber
            binding.btUploadpan.isEnabled = binding.etJetEnterDOB.text.toString().isNotEmpty()
            binding.btVerifypan.text = getString(R.string.ekyc_jet_tv_name_on_card, result.nameOnCard)
            updateViewVisibility()
            verifyEvents.onNext(JetPanCardUiEvent.SubmitRequested)
        }
    }

    override fun resetPanState() {
        panHolderName = ""
        binding.jetHeader.ivArrowForward.visibility = View.GONE
        binding.btUploadpan.isEnabled = false
    }


    override fun dobTextChanges()     = binding.etJetEnterDOB.textChanges().map { it.toString() }

    override fun panTextChanges()     = binding.etJetEnterPan.textChanges().map { it.toString() }

    /**
     * Each click emits the DOB text as it stands at click time, not the PAN.
     */
    override fun verifyClicks()       = binding.btVerifypan.clicks().map { binding.etJetEnterDOB.text.toString() }

    override fun backClicks()         = binding.jetHeader.ivArrowBack.clicks().map { pageToNavigate }

    override fun forwardClicks()      = binding.jetHeader.ivArrowForward.clicks()

    override fun kraConsentClicks()   = binding.cbKraConsent.clicks()

    override fun wrongPanClicks()     = binding.tvbuttonWrongPan.clicks()

    override fun uploadClicks()       = binding.btUploadpan.clicks()

    override fun viewPanClicks()      = binding.btViewPan.clicks()

    override fun deleteClicks()       = binding.btDeletePan.clicks()

    override fun cancelPanClicks()    = binding.ivCancelPan.clicks()

    override fun kraAddressClicks()   = binding.tvShowKraAdd.clicks()

    /**
     * The Pair carries the back-navigation target first and whether a forward arrow is allowed
     * second. The flag is kept because updateViewVisibility later combines it with upload and KRA
     * state.
     */
    override fun onPageNavigationResult(uiModel: UiState<Pair<String, Boolean>>) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
             pageToNavigate      = uiModel.data.first
             arrowForwardVisible = uiModel.data.second
            binding.jetHeader.ivArrowForward.visibility =
                if (arrowForwardVisible) View.VISIBLE else View.GONE

            binding.jetHeader.ivArrowBack.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog gets uploadEvents and the PAN copy-type id, so what it emits reaches the observe*
     * streams of this screen.
     */
    override fun showExitDialog() {
        JetExitDialog().apply {
            setDialogData(uploadEvents, CmrCopyType.PAN.id)
        }.show(requireActivity().supportFragmentManager, "pan")
    }

    override fun showKraAddressDialog() {
        JetShowKraAddressDialog().apply {
            setAddresses(kraAddressLine1, kraAddressLine2)
        }.show(requireActivity().supportFragmentManager, "pan")
    }

    /**
     * Forces light mode for the whole app through AppCompatDelegate before finishing the host
     * activity.
     */
    override fun closeScreen() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        requireActivity().finish()
    }

    override fun selectDocument(docType: String) {
        fileUploadHelper.openDocument(docType = docType)
    }

    /**
     * With permissions already granted the picker opens at once. Otherwise docType is kept and
     * request code 400 is used, so the grant result can resume with the same type.
     */
    override fun uploadDocument(docType: String) {
        if (fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())) {
            fileUploadHelper.openDocument(docType = docType)
        } else {
            this.docType = docType
            requestPermissions(fileUploadHelper.permissions(), 400)
        }
    }

    override fun removeDocument(docType: String) {
        fileUploadHelper.removeDocument(docType = docType)
    }


    /**
     * Only request code 400 is handled. The helper checks permissions again instead of reading
     * grantResults, and a refusal or an empty result removes the pending document.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 400) {
            if (grantResults.isNotEmpty() &&
                fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())
            ) {
                fileUploadHelper.openDocument(docType = docType)
            } else {
                fileUploadHelper.removeDocument(docType = docType)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        fileUploadHelper = FileUploadHelper(this, uploadEvents)
    }

    /**
     * Focus listeners are cleared and the presenter is detached before super, while binding is
     * still valid.
     */
    override fun onDestroyView() {
        binding.etJetEnterPan.onFocusChangeListener = null
        binding.etJetEnterDOB.apply {
            InputMaskHelper(dobEditText = this).detach()
            onFocusChangeListener = null
        }
        stopInactivityTimer()
        presenterJet.detach()
        super.onDestroyView()
    }
    /**
     * The upload button starts disabled; callbacks and updateViewVisibility enable it later.
     */
    fun setupViews() {
        setupHeader()
        setupInputs()
        binding.btUploadpan.isEnabled = false
    }

    fun setupHeader() {
        binding.jetHeader.apply {
            GeoUtils.loadIcon(requireContext(), R.drawable.ic_ekyc_jet_verify_pan, ivIcon)
            tvHeader.setText(R.string.ekyc_jet_tv_pan_title)
            tvDescription.setText(R.string.ekyc_jet_tv_pan_description)
            ivArrowForward.visibility = View.GONE
            ivArrowBack.visibility    = View.GONE
        }
    }

    /**
     * Both fields share a 10-character LengthFilter. For DOB, each text change emits DobEntered,
     * even partial text, while losing focus emits it again only at exactly 10 characters. Focus
     * also toggles the date-format hint.
     */
    fun setupInputs() {
        val maxLengthFilter = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        binding.etJetEnterDOB.apply {
            filters = maxLengthFilter
            InputMaskHelper(dobEditText =this).attach()
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                when {
                    hasFocus -> hint = context.getString(R.string.ekyc_jet_date_format)
                    else     -> { hint = ""
                        if (!text.isNullOrEmpty() &&
                            text?.length == 10
                        ) {
                            verifyEvents.onNext(JetPanCardUiEvent.DobEntered(text.toString()))
                        }
                    }
                }
            }
            doAfterTextChanged {
                verifyEvents.onNext(JetPanCardUiEvent.DobEntered(text.toString()))
            }
        }

        // On focus loss: empty text shows the empty-PAN error, fewer than 10 characters shows the
        // invalid-PAN error, and otherwise the error clears and PanEntered is emitted. Because of
        // the filter, the last case means exactly 10 characters. Every text change also emits
        // PanEntered.
        binding.etJetEnterPan.apply {
            filters = maxLengthFilter
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                when {
                    hasFocus -> ErrorUtils.clearError(binding.textInputLayoutVerifypan)
                    text.isNullOrEmpty() -> ErrorUtils.showError(
                        binding.textInputLayoutVerifypan,
                        getString(R.string.ekyc_jet_invalid_pan_label_empty_text)
                    )
                    text!!.length < 10 -> ErrorUtils.showError(
                        binding.textInputLayoutVerifypan,
                        getString(R.string.ekyc_jet_invalid_pan_label)
                    )
                    else -> { ErrorUtils.clearError(binding.textInputLayoutVerifypan)
                             if (!text.isNullOrEmpty()) {
                                 verifyEvents.onNext(JetPanCardUiEvent.PanEntered(binding.etJetEnterPan.text.toString()))
                             }
                    }
                }
            }
            doAfterTextChanged {
                verifyEvents.onNext(JetPanCardUiEvent.PanEntered(binding.etJetEnterPan.text.toString()))
            }
        }
    }

    /**
     * showKra is true only while KRA consent is checked and the PAN is not yet UPLOADED or
     * APPROVED; it swaps the upload controls for the KRA consent block. Example: NOT_UPLOADED,
     * consent checked, kraVerified true gives KRA consent, KRA address link and verify button
     * shown, with upload, cancel, view and delete hidden. Example: UPLOADED with kraVerified gives
     * showKra false, so view, delete and verify are shown while upload and cancel are hidden.
     */
    fun updateViewVisibility() {
        val showKra = (isKraConsentChecked() && !isPanSubmitted())
        binding.apply {
            ivCancelPan.visibility = if (kraVerified && !isPanSubmitted() && !showKra)
                View.VISIBLE else View.GONE
            tillKraConsent.visibility = if (kraVerified && showKra)
                View.VISIBLE else View.GONE
            tvShowKraAdd.visibility = if (kraVerified && showKra)
                View.VISIBLE else View.GONE
            tvReason.visibility = if (uploadStatus == CmrStatus.REJECTED && !showKra)
                View.VISIBLE else View.GONE
            tvPanGuide.visibility = if (!isPanSubmitted() && !showKra)
                View.VISIBLE else View.GONE
            btUploadpan.visibility = if (!isPanSubmitted() && !showKra)
                View.VISIBLE else View.GONE
            btViewPan.visibility = if (uploadStatus != CmrStatus.NOT_UPLOADED && !showKra)
                View.VISIBLE else View.GONE
            btDeletePan.visibility = if (uploadStatus == CmrStatus.UPLOADED && !showKra)
                View.VISIBLE else View.GONE
            tvFileUpload.visibility = if (uploadStatus != CmrStatus.NOT_UPLOADED && !showKra)
                View.VISIBLE else View.GONE
            btVerifypan.visibility = if (showKra || isPanSubmitted())
                View.VISIBLE else View.GONE
            // Despite the name, this needs both PAN and DOB text to be non-empty.
            val dobFilled = !binding.etJetEnterPan.text.isNullOrEmpty() &&
                    !binding.etJetEnterDOB.text.isNullOrEmpty()
            btUploadpan.isEnabled = !isPanSubmitted() && dobFilled
            // && binds tighter than ||, so the arrow shows only when arrowForwardVisible is true
            // and either the status is APPROVED or both showKra and kraVerified hold. Example:
            // NOT_UPLOADED, showKra true, kraVerified true, arrowForwardVisible true gives
            // VISIBLE.
            jetHeader.ivArrowForward.visibility =
                if ((!showKra || !kraVerified) && uploadStatus != CmrStatus.APPROVED ||
                    !arrowForwardVisible) View.GONE else View.VISIBLE
        }
    }

    fun updateConsentView(model: PanStatus) {
        binding.apply {
            tillConsent.visibility = if (model.consentVisible) View.VISIBLE else View.GONE
            cbConsent.isChecked    = model.consentChecked
            cbConsent.text         = model.consentLabel
        }
    }

    /**
     * On success, a tracking event is sent only when a user is present; its name depends on the
     * trader-app check. RetryClicked is then emitted into uploadEvents either way, which reaches
     * observeRetryEvents.
     */
    override fun onPanFetchResult(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val user = userManager.getUser()
            if (user != null) {
                val attributes = HashMap<String, Any>()
                attributes["Status"] = "Success"
                val eventName = if (checkTraderApp.isTraderApp()) "Pan_EKYC_Trader" else "Pan_EKYC_Investor"
                EventTracker.track(requireContext(), user.mobile, eventName, attributes)
            }
            uploadEvents.onNext(UploadUiEvent.RetryClicked)
        }
    }

    /**
     * A successful reset is passed on as ResetRequested to observeResetEvents; the form itself is
     * cleared by resetForm.
     */
    override fun onPanResetResult(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            uploadEvents.onNext(UploadUiEvent.ResetRequested)
        }
    }

    /**
     * On success showStatus runs updateViewVisibility first. The explicit enable and the hidden
     * wrong-PAN link that follow override its result.
     */
    override fun onPanDeleteResult(uiModel: UiState<String>) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            updateViewVisibility()
            handleError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            uploadStatus = CmrStatus.NOT_UPLOADED
            showStatus(uploadStatus, "")
            binding.btUploadpan.isEnabled = true
            binding.tvbuttonWrongPan.visibility = View.GONE
        }
    }
    /**
     * Errors drop back to NOT_UPLOADED. A REJECTED success only shows the reason; any other status
     * goes through handleConsent, which also clears the stored PAN and DOB.
     */
    override fun onStatusChanged(uiModel: UiState<CmrUploadResult>) {
        setLoading(uiModel.isLoading)
        if(uiModel is  UiState.ErrorState){
            uploadStatus = CmrStatus.NOT_UPLOADED
            showStatus(uploadStatus, "")
            handleError(uiModel.error)
        }
        if(uiModel is  UiState.SuccessState){
            uploadStatus = uiModel.data.uploadStatus
            when (uploadStatus) {
                CmrStatus.REJECTED -> showStatus(
                    uploadStatus, reason = uiModel.data.rejectReason
                )
                else -> handleConsent(uiModel.data.isConsentRequired)
            }
        }
    }

    /**
     * On error the forward arrow is hidden after updateViewVisibility, overriding whatever it
     * computed. An ApiException whose response message is non-empty shows that server text; any
     * other error goes to the shared handler. On success the KRA fields are stored before
     * updateViewVisibility reads them, and the border drawable follows kraVerified. The typed DOB
     * is also saved to the user manager before SubmitRequested is emitted again.
     */
    override fun onPanSubmitResult(uiModel: UiState<PanDetails>) {
        setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            binding.btUploadpan.isEnabled = false
            updateViewVisibility()
            binding.jetHeader.ivArrowForward.visibility = View.GONE
            when {
                error is ApiException && !error.response.message.isNullOrEmpty() ->
                    showRemoteError(error.response.message)
                else            -> handleError(error)
            }
        }
        if (uiModel is UiState.SuccessState) {
            binding.btUploadpan.isEnabled  = true
            kraAddressLine1 = uiModel.data.kraAddressLine1
            kraAddressLine2 = uiModel.data.kraAddressLine2
            kraVerified     = uiModel.data.verificationStatus == AadhaarVerification.VERIFIED
            binding.cbKraConsent.isChecked = kraVerified
            binding.btUploadpan.background  =
                if (kraVerified) ContextCompat.getDrawable(
                    requireContext(), R.drawable.ekyc_jet_upload_button_black_border
                ) else ContextCompat.getDrawable(
                    requireContext(), R.drawable.ekyc_jet_button_upload
                )
            updateViewVisibility()
            isDocumentRequired = uiModel.data.documentRequired
            remark             = uiModel.data.remark
            userManagerImpl.setDob(binding.etJetEnterDOB.text.toString())
            verifyEvents.onNext(JetPanCardUiEvent.SubmitRequested)

        }
    }

    override fun highlightUploadButton() {
        binding.btUploadpan.background = ContextCompat.getDrawable(
            requireContext(), R.drawable.ekyc_jet_upload_button_black_border
        )
        updateViewVisibility()
    }

    /**
     * Assumes the host activity is a CommonActivity; the cast throws otherwise. Despite the name
     * it only sets the toolbar title and subtitle from the model.
     */
    fun openDocumentViewer(model: PanStatus) {
        val parent = (activity as CommonActivity)
        parent.setupToolbarDefaults(
            showUserNameAndMobile = true,
            userName        = model.toolbarTitleRes,
            mobileNo        = model.toolbarSubtitleRes
        )
    }


    /**
     * Buttons are enabled only when consent is not required. The stored PAN and DOB are cleared in
     * every case.
     */
    fun handleConsent(required: Boolean) {
        updateViewVisibility()
        setButtonsEnabled(!required)
        userManagerImpl.setPanNumber("")
        userManagerImpl.setDob("")
    }

    /**
     * Only when enabled and the PAN is UPLOADED or APPROVED is verify disabled and the wrong-PAN
     * link shown. Every other case re-enables verify with the selected border and hides the link.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        binding.apply {
            if (enabled && isPanSubmitted()) {
                tvbuttonWrongPan.visibility = View.VISIBLE
                btVerifypan.isEnabled       = false

                btVerifypan.background = ContextCompat.getDrawable(
                    requireContext(), R.drawable.ekyc_ic_button_border_disable
                )
            } else {
                btVerifypan.isEnabled = true

                btVerifypan.background = ContextCompat.getDrawable(
                    requireContext(), R.drawable.ekyc_ic_button_border_selcet
                )
                tvbuttonWrongPan.visibility = View.GONE
            }
        }
    }

    /**
     * Clearing the fields fires their doAfterTextChanged listeners, so empty PanEntered and
     * DobEntered events reach the presenter. Enabling upload after showStatus overrides the
     * empty-field result of updateViewVisibility.
     */
    override fun resetForm() {
        uploadStatus = CmrStatus.NOT_UPLOADED
        binding.apply {
            etJetEnterPan.setText("")
            etJetEnterDOB.setText("")
        }
        showStatus(status = uploadStatus, reason = "")
        binding.btUploadpan.isEnabled = true
        binding.tvbuttonWrongPan.visibility = View.GONE
    }

    /**
     * REJECTED and NOT_UPLOADED count as not submitted, so both keep the upload controls
     * available.
     */
    fun isPanSubmitted() =
        uploadStatus == CmrStatus.UPLOADED || uploadStatus == CmrStatus.APPROVED

    override fun remarkText() = remark

    /**
     * The label reads upload only for NOT_UPLOADED and reupload for any other status. A blank
     * reason hides tvReason and a non-blank one only sets its text. The trailing
     * updateViewVisibility then decides its final visibility: shown for REJECTED without the KRA
     * block.
     */
    fun showStatus(status: CmrStatus, reason: String) {
        binding.btUploadpan.setText(
            if (status == CmrStatus.NOT_UPLOADED) R.string.ekyc_jet_btn_label_pan_upload
            else R.string.ekyc_btn_label_reupload
        )
        when {
            reason.isNotBlank() && reason.isNotEmpty() -> {
                binding.tvReason.text = reason
            }
            else -> binding.tvReason.visibility = View.GONE
        }
        updateViewVisibility()
    }

    /**
     * Clearing both fields also emits empty PanEntered and DobEntered through the text listeners.
     */
    fun showValidationError(errorMessage: String) {
        showError(
            ErrorEvent(
                message = errorMessage,
                errorType = ErrorType.VALIDATION_ERROR
            )
        )
        binding.etJetEnterPan.setText("")
        binding.etJetEnterDOB.setText("")
        binding.btVerifypan.isVisible = false
        binding.jetHeader.ivArrowForward.visibility = View.GONE
    }

    /**
     * Disables the upload button and hides the forward arrow; the verify button is left unchanged.
     */
    override fun hideVerifyButton() {
        binding.btUploadpan.isEnabled = false
        binding.jetHeader.ivArrowForward.visibility = View.GONE
    }

    /**
     * A null or empty message shows nothing.
     */
    fun showRemoteError(message: String?) {
        if (!message.isNullOrEmpty()) {
            showError(
                ErrorEvent(
                    message = message,
                    errorType = ErrorType.VALIDATION_ERROR
                )
            )
        }
    }
}
