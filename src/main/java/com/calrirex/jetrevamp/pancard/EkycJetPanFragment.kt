/*
 * Runs the PAN and date-of-birth entry screen as the passive view of EkycJetPanPresenter: it turns
 * clicks, text changes and its own DobEvents into Observables, and the presenter answers through
 * the on* callbacks with UiState values. One PublishSubject, dobSubject, is the shared event bus:
 * focus listeners, the calendar and upload sheets, and the seeding link all push into it, and each
 * typed stream below filters it by event class. The callbacks write a small set of flags
 * (panNumber, prefilledDob, uploadStatus, isPanVerified, uploadAllowed, isReadyToProceed).
 * updatePanState and setUploadedState read those flags to choose between the entry container and
 * the uploaded-summary container. binding must be bound in onViewCreated before the presenter
 * starts, and the presenter is stopped in onDestroyView.
 */
package com.calrirex.jetrevamp.pancard

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetrevamp.common.EkycJetCalendarSheet
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import panstatus.AadhaarVerification
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import panapi.ExchangeItem
import panapi.FundTransferResponse
import panapi.PanFetchResponse
import panapi.PanVerifyResponse
import panflow.DobEvent
import panflow.EkycJetPanPresenter
import panflow.EkycJetPanView
import uistate.UiState
import analytics.CleverTapLogger
import tracking.EventTracker
import analytics.AnalyticsHelper
import usermanager.UserManager2
import extensions.applyDobMask
import extensions.calculateAge
import extensions.clearError
import extensions.isValidDobFormat
import extensions.parseDate
import extensions.setClearAction
import extensions.showError
import errors.ApiError as ErrorModel
import errors.ErrorType
import network.ApiException
import analytics.AnalyticsEvents
import session.SessionManager
import trader.CheckTraderApp
import databinding.EkycJetPanBinding
import masking.EditTextMasker
import javax.inject.Inject
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EkycJetPanFragment : CommonFragment(), EkycJetPanView {
    /**
     * Set from a successful PAN validation or from fetched details, and emptied on reset or a
     * validation error; the presenter reads it through getPanNumber.
     */
    private var panNumber: String = ""
    /**
     * Assigned in onViewCreated before presenter.start(), so any callback that arrives earlier
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var binding: EkycJetPanBinding

    /**
     * A PublishSubject only delivers to current subscribers, so events pushed before the presenter
     * subscribes to a typed stream are dropped; the same instance is handed to both sheets so
     * their events share this bus.
     */
    val dobSubject: PublishSubject<DobEvent> = DobEvent.createSubject()
    /**
     * True only from populatePanDetails until the end of the onPanFetched success branch, so
     * hasPrefilledPan reports true only while fetched values are being written into the fields.
     */
    private var isPanPrefilled: Boolean = false
    /**
     * Comes from fetched details or from the DOB field after a non-completed verification;
     * restoreDob and a seeded PAN validation write it back into the field.
     */
    private var prefilledDob: String = ""
    /**
     * Taken from the fetch or upload result and reset to NOT_UPLOADED by setUploadedState(false);
     * REJECTED together with an unverified PAN makes updatePanState(false, …) show the summary
     * container.
     */
    private var uploadStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    private var verifiedFlag: Boolean = false
    /**
     * True when verification is VERIFIED or uploads are not allowed, so with uploadAllowed false
     * every successful fetch or verification counts as verified.
     */
    private var isPanVerified: Boolean = false
    /**
     * Used only in the analytics payloads.
     */
    private var fullName: String = ""
    private var statusMessage: String = ""
    /**
     * From the first fetched PAN detail; in updatePanState it decides whether the upload button
     * shows for an unverified PAN.
     */
    private var uploadAllowed: Boolean = false
    /**
     * Becomes true only when both summary texts are non-empty; onProceed uses it to choose between
     * local validation and a ResetEvent.
     */
    private var isReadyToProceed = false
    private var dobSet: Boolean = false


    /**
     * Started in onViewCreated and stopped in onDestroyView.
     */
    @Inject lateinit var presenter: EkycJetPanPresenter
    lateinit var sessionManager2: SessionManager
    @Inject lateinit var userManagerImpl: UserManager2
    @Inject lateinit var checkTraderApp: CheckTraderApp


    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger
    /**
     * Emptied by clearViews, which onDestroyView calls last.
     */
    internal var viewCache = mutableMapOf<Int, View>()
    /**
     * Filled in onViewCreated from the current user, and stays empty when there is none.
     */
    private var userId: String = ""


    override fun onStart() {
        super.onStart()
    }

    /**
     * handleProgress runs for every state so the loading indicator follows isLoading; only the
     * error state is surfaced, and success needs no UI change.
     */
    override fun showStringState(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> showThrowableError(uiModel.error)
            else -> {}
        }
    }


    /**
     * The DOB field starts disabled and is enabled only after a seeded PAN validation, a picked
     * date, restoreDob or enableDobField. Tapping its right-hand icon disables it and opens the
     * calendar.
     */
    fun setupDobField() {
        (requireActivity() as CommonActivity).setupToolbar(true, 1, 6, "OTPEMAIL", true)
        setupInputs()
        binding.etJetEnterDOB.isEnabled = false
        binding.etJetEnterDOB.onRightDrawableClicked {
            binding.etJetEnterDOB.isEnabled = false
            // A length of 10 is a fully masked date and is kept for the sheet to parse; any
            // shorter text is cleared first, so the sheet receives an empty string rather than a
            // partial date.
            if (binding.etJetEnterDOB.length() == 10) showCalendarSheet()
            else {
                binding.etJetEnterDOB.setText("")
                showCalendarSheet()
            }
        }
    }



    override fun applyDobMask() {
            binding.etJetEnterDOB.applyDobMask(requireContext())
    }

    override fun getPanNumber(): String  = panNumber

    override fun getUserId(): String = userId

    override fun hasPrefilledPan(): Boolean = isPanPrefilled

    /**
     * Both fields share one LengthFilter(10) array, so neither accepts more than 10 characters.
     * Validation runs only when focus is lost, not on each keystroke, and gaining focus clears
     * that field's error.
     */
    fun setupInputs() {
        val filters = arrayOf(InputFilter.LengthFilter(10))


        binding.etJetEnterDOB.apply {
            this.filters = filters
            // Attaches the input mask to the DOB field; onDestroyView calls detach on
            // EditTextMasker for the same field.
            EditTextMasker(this).attach()
            val button = this
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if(hasFocus){
                    binding.tilDbNumber.clearError()
                }else{
                    // The filter caps the text at 10, so this means exactly 10 characters in a
                    // valid format. A date giving age 17 shows the age error, age 18 or more
                    // clears it, and anything malformed shows the format error. The same rule
                    // appears in validateDob and submitPan, and all three must stay in step.
                    if( button.text.toString().length >= 10 && this.text.toString().isValidDobFormat()) {
                        if (button.text.toString().calculateAge()<18) {
                            binding.tilDbNumber.showError(getString(R.string.ekyc_jet_tv_invalid_pan_age_error))
                        }else{
                            binding.tilDbNumber.clearError()
                        }
                    }else{
                        binding.tilDbNumber.showError(getString(R.string.ekyc_jet_invalid_pan_dob_label))
                    }

                }
            }
        }

        binding.etJetEnterPan.apply {
            this.filters = filters
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if(hasFocus){
                    binding.tilPanNumber.clearError()
                }else{
                    // Only the length of the PAN is checked here. Nine characters show the error,
                    // and exactly ten clear it and publish PanEntered so the presenter can
                    // validate the number.
                    if( text.toString().length < 10 ){
                        binding.tilPanNumber.showError(getString(R.string.ekyc_jet_invalid_pan_label))
                    }else{
                        binding.tilPanNumber.clearError()
                        if(!text.isNullOrEmpty()) dobSubject.onNext(DobEvent.PanEntered(text.toString()))
                    }
                }
            }
            // The clear action publishes PanEntered with whatever text the field holds at the
            // moment the action runs.
            setClearAction {
                dobSubject.onNext(DobEvent.PanEntered(text.toString()))
            }
        }
    }

    /**
     * The sheet gets the shared subject and the current DOB parsed into a date, so whatever it
     * emits reaches the presenter through the typed streams below.
     */
    fun showCalendarSheet() {
        val sheet = EkycJetCalendarSheet()
        sheet.setupSheet(
            dobSubject,
            binding.etJetEnterDOB.text.toString().parseDate()
        )
        sheet.show(childFragmentManager, "Calendar_Sheet")
    }



    /**
     * The upload sheet is wired to the same subject, so its upload and related events arrive on
     * uploadEvents and the other filtered streams.
     */
    override fun showUploadSheet() {
        val sheet = EkycJetUploadSheet()
        sheet.configure(dobSubject)
        sheet.show(childFragmentManager, "pan")
    }


    override fun deleteButtonClicks(): Observable<Unit> = binding.ekycJetbtnDelete.clicks()

    override fun retakeButtonClicks(): Observable<Unit> = binding.ekycJetbtnRetake.clicks()

    /**
     * updatePanState(false, "") runs first. It hides the summary, clears readiness and picks the
     * upload-button visibility from the field texts as they are before the DOB is emptied further
     * down; the PAN text itself is not cleared here.
     */
    override fun resetPanForm() {
        panNumber = ""
        updatePanState(false, "")
        binding.etJetEnterDOB.isEnabled = false
        prefilledDob = ""
        setDobCalendarIcon()
        with(binding) {
            ekycPanName.isVisible = false
            ekycSeedMsg.isVisible = false
            etJetEnterDOB.setText("")
            setVerifiedIndicator(false)
            if (isReadyToProceed) {
                isReadyToProceed = false
            }
        }
    }

    /**
     * The text is set before the event is emitted, so a subscriber that reads the field or
     * dobTextChanges already sees the picked date.
     */
    override fun onDobSelected(dob: String) {
        dobSet = true
        clearErrors()
        binding.etJetEnterDOB.isEnabled = true
        binding.etJetEnterDOB.setText(dob)
        dobSubject.onNext(DobEvent.DobPickedEvent(dob))
    }

    /**
     * While the form is not ready, this only runs the local checks in submitPan and emits nothing.
     * Once ready, it emits ResetEvent for the presenter's resetEvents stream.
     */
    override fun onProceed() {
        if (!isReadyToProceed) {
            submitPan()
        } else {
            dobSubject.onNext(DobEvent.ResetEvent)
        }
    }

    /**
     * Uses the same rule as the DOB focus listener: a complete valid date under 18 gives the age
     * error, a complete valid date of 18 or more clears the error, and anything else gives the
     * format error.
     */
    override fun validateDob(input: String) {
        if (input.length >= 10 && input.isValidDobFormat()) {
            if (input.calculateAge() < 18) {
                binding.tilDbNumber.showError(getString(R.string.ekyc_jet_tv_invalid_pan_age_error))
            } else {
                binding.tilDbNumber.clearError()
            }
        } else {
            binding.tilDbNumber.showError(getString(R.string.ekyc_jet_invalid_pan_dob_label))
        }
    }

    /**
     * Listeners are removed and the presenter is stopped before super.onDestroyView(), while
     * binding still refers to this view; clearViews runs afterwards.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        binding.etJetEnterPan.onFocusChangeListener = null
        EditTextMasker(binding.etJetEnterDOB).detach()
        binding.etJetEnterDOB.onFocusChangeListener = null
        presenter.stop()
        super.onDestroyView()
        clearViews()
    }



    override fun getLayoutId(): Int = R.layout.fragment_jet_pancard

    /**
     * userId is read before presenter.start() so getUserId already has a value, and binding is
     * bound before setupDobField and the presenter touch it; userManager and eventSource are not
     * declared in this class.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = userManager.getUser()?.ekycUserId ?: ""
        binding = EkycJetPanBinding.bind(view)
        setupDobField()
        presenter.start()
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun proceedClicks(): Observable<Unit> {
        return binding.btnProceed.clicks()
    }

    /**
     * Each typed stream filters the one shared subject by event class, so a single onNext reaches
     * only the subscribers of its own type.
     */
    override fun pickDateEvents(): Observable<DobEvent.PickDateEvent> {
        return dobSubject
            .ofType(DobEvent.PickDateEvent::class.java)
    }

    override fun continueEvents(): Observable<DobEvent.ContinueEvent> {
        return dobSubject
            .ofType(DobEvent.ContinueEvent::class.java)
    }

    override fun verifyEvents(): Observable<DobEvent.DobEntered> {
        return dobSubject
            .ofType(DobEvent.DobEntered::class.java)
    }

    override fun seedClickEvents(): Observable<DobEvent.SeedClickEvent> {
        return dobSubject
            .ofType(DobEvent.SeedClickEvent::class.java)
    }

    override fun uploadEvents(): Observable<DobEvent.PanUploadEvent> {
        return dobSubject
            .ofType(DobEvent.PanUploadEvent::class.java)
    }

    override fun deleteEvents(): Observable<DobEvent.DeleteEvent> {
        return dobSubject
            .ofType(DobEvent.DeleteEvent::class.java)
    }

    override fun resetEvents(): Observable<DobEvent.ResetEvent> {
        return dobSubject
            .ofType(DobEvent.ResetEvent::class.java)
    }

    override fun dobEditEvents(): Observable<DobEvent.DobCalendarEvent> {
        return dobSubject
            .ofType(DobEvent.DobCalendarEvent::class.java)
    }


    /**
     * On error the PAN is forgotten and the name and seed message are hidden. On success there are
     * three outcomes: a validation error clears both fields, a status code of "1" opens a blocking
     * dialog, and otherwise the Aadhaar seeding flag decides whether the PAN is accepted.
     */
    override fun onPanValidated(uiModel: UiState<ExchangeItem>) {
        handleProgress(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
                panNumber = ""
                updatePanState(false, "")
                binding.ekycPanName.isVisible = false
                binding.ekycSeedMsg.isVisible = false
            }
            is UiState.SuccessState -> {
                val panInfo = uiModel.data
                binding.tilPanNumber.clearError()
                if (panInfo.hasError) {
                    showValidationError(panInfo.errorMessage)
                } else if (panInfo.statusCode == "1") {
                    showErrorDialog(panInfo.alertMessage ?: "", panInfo.alertRemarks ?: "")

                } else {
                    if (panInfo.isAadhaarSeeded){
                        clearErrors()
                        panNumber = panInfo.panNumber
                        fullName = panInfo.fullName
                        binding.ekycSeedMsg.isVisible = false
                        binding.etJetEnterDOB.isEnabled = true
                        binding.ekycPanName.apply {
                            text = panInfo.displayName
                            // ANDing with the inverted flag removes only the underline bit. If
                            // paintFlags held underline plus antialias, only antialias remains.
                            paintFlags = paintFlags and android.graphics.Paint.UNDERLINE_TEXT_FLAG.inv()
                            setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_green))
                            isVisible = true
                        }
                        // A DOB fetched earlier is put back once the PAN is accepted, because the
                        // field was empty or disabled until now.
                        if (prefilledDob.isNotEmpty()) {
                            binding.etJetEnterDOB.setText(prefilledDob)
                        }
                        // Whether this shows the verified form or the summary depends on
                        // isPanVerified as the last fetch or verification left it.
                        updatePanState(true, "")
                    } else {
                        // An unseeded PAN keeps the DOB field disabled and leaves panNumber
                        // unchanged; only the seeding message with its link is shown.
                        binding.tilPanNumber.requestFocus()
                        binding.tilPanNumber.isFocusableInTouchMode = true

                        with(binding.ekycSeedMsg) {
                            text = buildSeedMessage(panInfo.seedingUrl)

                            // ClickableSpan receives taps only when the TextView uses
                            // LinkMovementMethod.
                            movementMethod = LinkMovementMethod.getInstance()
                            // A highlight colour of 0 is fully transparent, so tapping the link
                            // leaves no highlight box.
                            highlightColor = 0
                            isVisible = true
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The clickable string must occur inside the full message. If it does not, indexOf returns -1
     * and setSpan throws for the negative start. A tap on the span emits SeedClickEvent carrying
     * the seeding URL.
     */
    fun buildSeedMessage(seedingUrl: String): SpannableString {
        val fullText: String = getString(R.string.ekyc_tv_aadhar_seed_msg)
        val clickableText: String = getString(R.string.ekyc_tv_aadhar_seed_msg_click)

        val spannable = SpannableString(fullText)

        val start =
            spannable.indexOf(clickableText)
        // With the full text "Tap here to link" and clickable text "here", start is 4 and end is 4
        // + 4 = 8.
        val end =
            getString(R.string.ekyc_tv_aadhar_seed_msg_click).length + start

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                dobSubject.onNext(
                    DobEvent.SeedClickEvent(
                        seedingUrl
                    )
                )
            }

            // super applies the default link styling first, and then underline and the hyperlink
            // colour are forced on top of it.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.ekyc_hyperlink_color
                    )
                )
            }
        }

        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }


    /**
     * An error returns the screen to the entry form, which also resets uploadStatus. Success
     * stores the returned status, shows the summary, sends "pan_verified" with kra_verified "no"
     * when the user is logged in, tracks the submit and clears field errors.
     */
    override fun onPanUploaded(uiModel: UiState<CmrUploadResult>) {
        handleProgress(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
                setUploadedState(false)
            }
            is UiState.SuccessState -> {
                uploadStatus = uiModel.data.uploadStatus
                setUploadedState(true)
                // Missing user fields are sent as empty strings rather than skipping the event.
                if (userManager.isLoggedIn()) {
                    val user = userManagerImpl.getUser()
                    analyticsHelper.logEvent("pan_verified", Bundle().apply {
                        putString("ekycuserid", user?.ekycUserId ?: "")
                        putString("lsqid", user?.lsqId ?: "")
                        putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                        putString("DOB", prefilledDob)
                        putString("full_name", fullName)
                        putString("kra_verified", "no")
                    })

                    val map = hashMapOf(
                        "mobile_number" to (userManager.getUser()?.mobile ?: ""),
                        "DOB" to prefilledDob,
                        "full_name" to fullName,
                        "kra_verified" to "no"
                    )
                    cleverTapLogger.pushEvent("pan_verified", map)
                }
                // trackPanSubmit checks for a user on its own, so it runs here even when the
                // logged-in check above failed.
                trackPanSubmit()
                clearErrors()
            }
            else -> {}
        }
    }

    /**
     * A successful delete returns to the entry form with uploadStatus back to NOT_UPLOADED.
     */
    override fun onPanDeleted(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> showThrowableError(uiModel.error)
            is UiState.SuccessState -> setUploadedState(false)
            else -> {}
        }
    }


    /**
     * For an ApiException, the body message goes under the DOB field and is passed as
     * dobFormatError, which hides the upload button. For example, with PAN and DOB both 10
     * characters and the message "Invalid DOB", show evaluates to false. Any other error passes no
     * message, so the button shows whenever both fields hold 10 characters.
     */
    override fun onPanVerifyResult(uiModel: UiState<PanVerifyResponse>) {
        handleProgress(uiModel.isLoading)
        var remarks = ""
        when (uiModel) {
            is UiState.ErrorState -> {
                val e = uiModel.error
                dobSet = false
                if (e is ApiException) {
                    remarks = e.body.message  ?: ""
                    binding.tilDbNumber.showError(remarks)
                    updatePanState(false, "", remarks)
                } else {
                    showThrowableError(e)
                    updatePanState(false, "")
                }
                setDobCalendarIcon()
            }

            is UiState.SuccessState -> {

                val result = uiModel.data
                    binding.tilDbNumber.clearError()
                    setDobCalendarIcon()
                    trackPanSubmit()
                    // Computed before the updatePanState(true, "") call below so that call takes
                    // the verified branch; with uploads not allowed even an unverified result sets
                    // it to true.
                    isPanVerified = result.verificationStatus == AadhaarVerification.VERIFIED || !uploadAllowed

                    if (result.verificationStatus == AadhaarVerification.VERIFIED) {
                        showWarning(result.message)

                        if(userManager.isLoggedIn()){
                            val user = userManagerImpl.getUser()
                            analyticsHelper.logEvent("pan_verified", Bundle().apply {
                                putString("ekycuserid", user?.ekycUserId ?: "")
                                putString("lsqid", user?.lsqId ?: "")
                                putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                                putString("full_name", fullName)
                                putString("DOB", binding.etJetEnterDOB.text.toString())
                                putString("kra_verified", "yes")
                            })

                            val map = hashMapOf(
                                "mobile_number" to (userManager.getUser()?.mobile ?: ""),
                                "DOB" to prefilledDob,
                                "full_name" to fullName,
                                "kra_verified" to "yes"
                            )
                            cleverTapLogger.pushEvent("pan_verified", map)

                        }

                    }else{

                        if(userManager.isLoggedIn()){

                            val user = userManagerImpl.getUser()
                            analyticsHelper.logEvent("pan_verified", Bundle().apply {
                                putString("ekycuserid", user?.ekycUserId ?: "")
                                putString("lsqid", user?.lsqId ?: "")
                                putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                                putString("full_name", fullName)
                                putString("DOB", prefilledDob)
                                putString("kra_verified", "no")
                            })

                            val map = hashMapOf(
                                "mobile_number" to (userManager.getUser()?.mobile ?: ""),
                                "DOB" to prefilledDob,
                                "full_name" to fullName,
                                "kra_verified" to "no"
                            )
                            cleverTapLogger.pushEvent("pan_verified", map)

                        }

                    }

                    // A completed result emits DeleteEvent for the presenter's deleteEvents stream
                    // and leaves the form as it is. Otherwise the form switches to the uploaded or
                    // verified state and the current DOB is kept for restoreDob.
                    if (result.isCompleted) dobSubject.onNext(DobEvent.DeleteEvent)
                    else {
                        updatePanState(true, "")
                        prefilledDob = binding.etJetEnterDOB.text.toString()
                        verifiedFlag = result.verified
                        dobSet = false
                    }


            }
            else -> {}
        }


    }

    /**
     * Does nothing when there is no user. The event name depends on whether the app is the trader
     * or the investor variant, and the payload is always Status "Success".
     */
    fun trackPanSubmit() {
        val user = userManager.getUser() ?: return
        val payload = hashMapOf<String, Any>(
            "Status" to "Success"
        )

            val trait =
                if (checkTraderApp.isTraderApp()) "Pan_EKYC_Trader" else "Pan_EKYC_Investor"
            EventTracker.track(requireContext(), user.mobile, trait, payload)
    }


    /**
     * true hides the entry form and copies the field texts into the summary, ready only when both
     * are non-empty; for example, a PAN with an empty DOB leaves the "verify" label shown. false
     * shows the entry form and the upload button, and resets readiness and uploadStatus.
     */
    fun setUploadedState(isUploaded: Boolean) {
        if (isUploaded) {
            binding.ekycJetPanContainer.visibility = View.GONE
            binding.ekycJetUploadedPanContainer.visibility = View.VISIBLE
            binding.uploadedDobText.text = binding.etJetEnterDOB.text.toString()
            binding.uploadedPanText.text = binding.etJetEnterPan.text.toString()
            binding.ekycRejectReason.visibility = View.GONE
            isReadyToProceed = !binding.uploadedPanText.text.isNullOrEmpty() && !binding.uploadedDobText.text.isNullOrEmpty()
            setVerifiedIndicator(isReadyToProceed)

        } else {
            binding.ekycJetPanContainer.isVisible = true
            binding.ekycJetUploadedPanContainer.isVisible = false
            binding.btUploadpan.isVisible = true
            isReadyToProceed = false
            uploadStatus = CmrStatus.NOT_UPLOADED
            setVerifiedIndicator(false)

        }
    }




    /*This function handles and display the status of a PAN card upload process,
   based on the upload status or REJECTION STATE */
    fun updatePanState(
        isUploaded: Boolean,
        rejectionReason: String,
        dobFormatError: String = ""
    ) {
        // In the verified case the entry form stays visible, and the summary texts are filled only
        // so that readiness can be derived from them while their container stays hidden.
        if (isUploaded) {
            if (isPanVerified) {
                with(binding) {
                    ekycJetPanContainer.isVisible = true
                    btUploadpan.isVisible = false
                    ekycJetUploadedPanContainer.visibility = View.GONE
                    ekycRejectReason.visibility = View.GONE
                    uploadedPanText.text = etJetEnterPan.text.toString()
                    uploadedDobText.text = etJetEnterDOB.text.toString()

                    isReadyToProceed = !uploadedPanText.text.isNullOrEmpty() && !uploadedDobText.text.isNullOrEmpty()
                    setVerifiedIndicator(isReadyToProceed)
                }
            } else {
                // setUploadedState(false) makes the upload button visible, so the lines below
                // overwrite that: the button follows uploadAllowed when both fields are filled and
                // is hidden otherwise.
                if(uploadStatus == CmrStatus.UPLOADED) setUploadedState(true)
                else setUploadedState(false)
                if (!binding.etJetEnterDOB.text.isNullOrEmpty()
                    && !binding.etJetEnterPan.text.isNullOrEmpty()) {
                    binding.btUploadpan.isVisible = uploadAllowed
                    binding.ekycRejectReason.visibility = View.VISIBLE
                    binding.ekycRejectReason.text = rejectionReason
                    // Returning here keeps the reason label visible; the two lines after it run
                    // only when a field is empty.
                    return
                }
                binding.btUploadpan.visibility = View.GONE
                binding.ekycRejectReason.visibility = View.GONE
            }
        } else {
            // A rejection reason always shows the upload button. Otherwise both fields must hold
            // exactly 10 characters with no DOB error: a 10-character PAN with a 10-character DOB
            // shows it, while a 9-character DOB hides it.
            val show = if (rejectionReason.isNotEmpty()) true
            else binding.etJetEnterDOB.text?.length == 10 && binding.etJetEnterPan.text?.length == 10 && dobFormatError.isEmpty()

            binding.btUploadpan.isVisible = show
            binding.ekycRejectReason.isVisible = rejectionReason.isNotEmpty()
            binding.ekycRejectReason.text = rejectionReason

            isReadyToProceed = false
            setVerifiedIndicator(false)

            binding.ekycJetUploadedPanContainer.visibility = View.GONE


            // For a rejected upload on an unverified PAN, this replaces the layout chosen above
            // with the summary container plus the reason.
            if (uploadStatus == CmrStatus.REJECTED && !isPanVerified) {
                with(binding) {
                    ekycJetPanContainer.visibility = View.GONE
                    ekycJetUploadedPanContainer.visibility = View.VISIBLE
                    uploadedDobText.text = etJetEnterDOB.text.toString()
                    uploadedPanText.text = etJetEnterPan.text.toString()
                    ekycRejectReason.isVisible = rejectionReason.isNotEmpty()
                    ekycRejectReason.text = rejectionReason
                }

            }
        }
    }


    /**
     * The dialog cannot be cancelled by back or an outside tap, so it closes only through the OK
     * button.
     */
    fun showErrorDialog(title: String, remarks: String) {
        MaterialAlertDialogBuilder(
            requireContext(), com.calrirex.ekycexpress.login.R.style.MyTitle_ThemeOverlay_MaterialComponents_MaterialAlertDialog
        ).setTitle(title).setMessage(remarks).setCancelable(false)
            .setPositiveButton(
                com.calrirex.ekycexpress.login.R.string.ok
            ) { dialog, id ->
                dialog.dismiss()
            }.show()
    }

    /**
     * A touch counts as a tap on the right drawable when x ≥ width − totalPaddingRight: with a
     * width of 300 and totalPaddingRight of 60, any x from 240 up. Every event in that zone is
     * consumed so the field does not react there, and the callback fires only on ACTION_UP.
     */
    fun AppCompatEditText.onRightDrawableClicked(onClicked: (AppCompatEditText) -> Unit) {
        setOnTouchListener { v, event ->
            if (v is EditText) {       //if the right drawable is touched
                if (event.x >= (v.width - v.totalPaddingRight)) {
                    if (event.action == MotionEvent.ACTION_UP)
                        onClicked.invoke(this)
                    return@setOnTouchListener true
                }
            }
            // Touches outside the icon zone return false so normal text editing still works.
            false
        }
    }


    /**
     * Only the first PAN detail is used. With an empty or null list, uploadAllowed is false,
     * uploadStatus is NOT_UPLOADED and isPanVerified is true, the PAN field stays enabled and
     * nothing is populated, and the NOT_UPLOADED branch calls updatePanState(true, "").
     */
    override fun onPanFetched(uiModel: UiState<PanFetchResponse>) {
        handleProgress(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> showThrowableError(uiModel.error)
            is UiState.SuccessState -> {
                val response = uiModel.data
                val panDetails = response.panDetails
                val panDetail = panDetails?.firstOrNull()
                uploadAllowed = panDetail?.isUploadAllowed == true
                uploadStatus = panDetail?.uploadStatus ?: CmrStatus.NOT_UPLOADED
                isPanVerified = panDetail?.verificationStatus == AadhaarVerification.VERIFIED || !uploadAllowed
                binding.etJetEnterPan.isEnabled = !(panDetail?.isPanLocked ?: false)
                // The fields are populated before the status switch because updatePanState and
                // setUploadedState copy their texts into the summary.
                populatePanDetails(panDetail = panDetail)

                when (uploadStatus) {
                    CmrStatus.REJECTED -> updatePanState(false, panDetail?.rejectReason ?: "")

                    // An approved upload freezes both fields and hides retake and delete,
                    // whichever container is shown.
                    CmrStatus.APPROVED -> {
                        if(isPanVerified) updatePanState(true, "")
                        else setUploadedState(true)
                        with(binding){
                            etJetEnterDOB.isEnabled = false
                            etJetEnterPan.isEnabled = false
                            ekycJetbtnRetake.isVisible = false
                            ekycJetbtnDelete.isVisible = false
                        }
                    }

                    CmrStatus.NOT_UPLOADED ->{
                        if (isPanVerified){
                            binding.btUploadpan.visibility = View.GONE
                            updatePanState(true, "")
                        }else if ((!binding.etJetEnterPan.text.isNullOrEmpty())
                            && !binding.etJetEnterDOB.text.isNullOrEmpty())  {
                            // The upload button is shown only for an unverified PAN whose fields
                            // are both filled; otherwise its visibility is left unchanged.
                            binding.btUploadpan.visibility = View.VISIBLE
                        }
                    }

                    else ->{
                        // Any other CmrStatus value shows either the verified form or the uploaded
                        // summary.
                        if(isPanVerified) updatePanState(true, "")
                        else setUploadedState(true)

                    }
                }
                isPanPrefilled = false
            }
            else -> {}
        }
    }




    /**
     * A null detail changes nothing. The PAN text is written before isPanPrefilled becomes true
     * and the DOB after it, so listeners triggered by the two setText calls see different flag
     * values.
     */
    fun populatePanDetails(panDetail: FundTransferResponse?) {
        with(binding) {
            panDetail?.let {
                panNumber = it.panNumber
                etJetEnterPan.setText(panNumber)
                isPanPrefilled = true
                etJetEnterDOB.setText(it.dob)
                prefilledDob = it.dob
                // The name view is shown only for a non-empty name, and it displays displayName
                // rather than name.
                ekycPanName.isVisible = it.name.isNotEmpty()
                if (it.name.isNotEmpty()) {
                    ekycPanName.text = it.displayName
                }
            }
        }
    }

    /**
     * Zeros mean no drawable on those sides; the calendar icon on the right is the area
     * onRightDrawableClicked watches.
     */
    fun setDobCalendarIcon() {
        binding.etJetEnterDOB.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.ekyc_jet_ic_calendar, 0
        )
    }

    /**
     * textChanges emits the field's current text as soon as it is subscribed, and then again on
     * every change.
     */
    override fun panTextChanges(): Observable<String> = binding.etJetEnterPan.textChanges().map { it.toString() }

    override fun dobTextChanges(): Observable<String> = binding.etJetEnterDOB.textChanges().map { it.toString() }

    /**
     * Enables the field always, but refills it with prefilledDob only when it is empty, so text
     * the user typed is kept.
     */
    override  fun restoreDob(){
        binding.etJetEnterDOB.isEnabled = true
        if(!binding.etJetEnterDOB.text.isNullOrEmpty()) return
        binding.etJetEnterDOB.setText(prefilledDob)
    }

    override fun enableDobField() {
        binding.etJetEnterDOB.isEnabled = true
    }

    /**
     * Clearing focus first fires both focus listeners, which show errors by the same rules. No
     * event is emitted; if both checks pass, the only effect is that the errors are cleared, for
     * example with a 10-character PAN and a valid DOB for age 30.
     */
    override fun submitPan(){
        with(binding){
            etJetEnterPan.clearFocus()
            etJetEnterDOB.clearFocus()

            var isValid = true

            if (etJetEnterPan.text.toString().length < 10 ){
                binding.tilPanNumber.showError(getString(R.string.ekyc_jet_invalid_pan_label))
                isValid = false
            }
            if( etJetEnterDOB.text.toString().length >= 10 && etJetEnterDOB.text.toString().isValidDobFormat() ){
                if(etJetEnterDOB.text.toString()
                        .calculateAge() <18) {
                    binding.tilDbNumber.showError(getString(R.string.ekyc_jet_tv_invalid_pan_age_error))
                    isValid = false
                }
            }else{
                binding.tilDbNumber.showError(getString(R.string.ekyc_jet_invalid_pan_dob_label))
                isValid = false
            }

            if(isValid){
                clearErrors()
            }
        }
    }

    fun clearErrors(){
        with(binding){
            tilPanNumber.clearError()
            tilDbNumber.clearError()
        }
    }

    /**
     * Emptying both fields also emits through panTextChanges and dobTextChanges.
     */
    fun showValidationError(errorMessage: String) {
        showApiError(ErrorModel(errorMessage, ErrorType.VALIDATION_ERROR))
        with(binding) {
            etJetEnterPan.setText("")
            etJetEnterDOB.setText("")
        }
    }

    override fun verifiedPanClicks(): Observable<Unit> = binding.ekycJetVerifiedPanView.clicks()

    override fun uploadPanClicks(): Observable<Unit> = binding.btUploadpan.clicks()

    /*This method updates the visibility of a verified indicator and label on the screen
   based on the value of the isVerified parameter*/
    fun setVerifiedIndicator(isVerified: Boolean) {
        // Called with isReadyToProceed from the state methods, so the tick and the "verified"
        // label appear exactly when proceeding is allowed.
        if (isVerified) {
            binding.ekycJetPanIvVerified.isVisible = true
            binding.verifyPanLabel.text = requireContext().getString(R.string.ekyc_jet_verified_pan_label)
        } else {
            binding.ekycJetPanIvVerified.isVisible = false
            binding.verifyPanLabel.text = requireContext().getString(R.string.ekyc_jet_verify_pan_label)
        }
    }

    /**
     * Runs the not-uploaded layout with no rejection reason; the field texts are left as they are.
     */
    override fun clearPanFields(){
        updatePanState(false, "")
    }

    /**
     * Called from onDestroyView after super.onDestroyView().
     */
    override fun clearViews() {
        viewCache.clear()
    }

    companion object
}
