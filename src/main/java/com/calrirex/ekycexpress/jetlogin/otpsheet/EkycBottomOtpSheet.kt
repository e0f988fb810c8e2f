/*
 * Shows a bottom sheet where the user enters a 4-digit OTP, fills it in automatically from an SMS
 * caught by the Play services SMS Retriever, and runs a one-minute countdown before resend is
 * allowed again. The injected presenter drives the flow: it receives button clicks and submit or
 * resend events as Observables, pulls request data from the sheet, and sends each loading, error
 * or success state back through the render and handle methods. The caller must supply the mobile
 * number and a shared event subject, and optionally a title, email and unique id, through the
 * setters. Injection happens in onAttach and the view binding is set in onViewCreated, so every
 * method that reads the binding depends on that order.
 */
package com.calrirex.ekycexpress.jetlogin.otpsheet

import network.ApiException
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.ekycexpress.jetlogin.core.CommonLoginFragment
import com.calrirex.ekycexpress.jetlogin.helper.AutoOtpSMSBroadcastReceiver
import com.calrirex.ekycexpress.login.R

import dialog.ProgressDialog
import bn.FragmentFundTransferBinding
import cm.OtpReceiverListener
import io.reactivex.rxkotlin.addTo
import dm.OtpEntryListener
import model.OtpResult
import fm.VerifyResult
import gm.OtpSheetPresenter
import gm.OtpSheetView
import event.UiEvent as LeadEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import uistate.UiState
import jm.ExchangeItem
import io.reactivex.disposables.CompositeDisposable
import analytics.CleverTapLogger
import analytics.AnalyticsHelper
import lm.EmailOtpRequest
import lm.LeadResponse
import lm.UiEvent
import usermanager.UserManager2 as UserManager
import domain.EmailVerifyResponse as VerifyEmailResponse
import ol.ExchangeStatus
import errors.ErrorMapper
import errors.ApiError as ErrorModel
import errors.ErrorType
import com.google.android.gms.auth.api.phone.SmsRetriever
import analytics.AnalyticsEvents
import dagger.android.support.AndroidSupportInjection

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Serves as both the view for OtpSheetPresenter and the listener for the OTP input, so entry,
 * submission and result handling all meet in one instance.
 */
class EkycBottomOtpSheet : BottomSheetDialogFragment(), OtpSheetView, OtpEntryListener {

    @Inject
    lateinit var progressDialog: ProgressDialog

    @Inject
    lateinit var presenter : OtpSheetPresenter
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper
    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    @Inject
    lateinit var userManager: UserManager
    private lateinit var binding : FragmentFundTransferBinding

   /**
    * Receives ScreenLoaded once the view is created, and presenter code reads it through
    * observeAnalyticsEvents.
    */
   private val stateSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    /**
     * Declared as a var because setMobileAndEventSubject swaps in the caller's subject, so
     * OtpVerified and Close events reach observers outside this sheet. observeSubmits and
     * observeResends filter whichever subject is current at the moment they are called.
     */
    private var eventSubject: PublishSubject<LeadEvent> = PublishSubject.create()
   /**
    * Emits OtpResult.VerifiedEmail after an email OTP succeeds.
    */
   private val resultSubject = OtpResult.createSubject()
    /**
     * These four default to empty strings. An empty title keeps the layout's own text, and an
     * empty email makes hasEmail return false.
     */
    private var title = ""
    private var email = ""
    private var uniqueId = ""
    private var mobile = ""

    private val disposables = CompositeDisposable()


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields already exist once the
        // fragment lifecycle moves on.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isCancelable  = true
        return inflater.inflate(R.layout.ekyc_jet_otp_sheet, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static SMS listener so a late message cannot call into this sheet's binding
        // after it is destroyed. The clear call below also stops any running countdown.
        AutoOtpSMSBroadcastReceiver.setListener(null)
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Widens the dialog window to full width and makes its background transparent, so only
            // the inflated layout's own background shows.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Applied in onStart rather than onViewCreated, so a title set by the setter before the
        // sheet appears is shown.
        if (title.isNotEmpty()) binding.tvTitle.text = title
        binding.otpSection.apply {
        setOtpListener(this@EkycBottomOtpSheet)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be assigned before presenter.bind and any later method that reads it,
        // such as proceedClicks. A lateinit read before this point throws.
        binding = FragmentFundTransferBinding.bind(view)
        presenter.bind()
        stateSubject.onNext(AnalyticsEvents.ScreenLoaded)
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Starts listening for the OTP SMS as soon as the sheet opens.
        requestSmsRetriever()
        binding.cross.setOnClickListener { dismiss() }
    }

    override fun proceedClicks(): Observable<Unit> {
        // On every tap, disables the button and clears the old error before the presenter gets the
        // click. The handle methods turn the button back on.
        return binding.ekycJetbtnProceed.clicks().doOnNext {
            binding.ekycJetbtnProceed.isEnabled = false
            binding.tvError.text = ""
        }
    }

    override fun resendClicks(): Observable<Unit> {
       return binding.tvResendOtp.clicks()
    }

    @SuppressLint("NewApi")
    fun setResendEnabled(isEnable: Boolean) {
        if (isEnable) {

            binding.tvError.text = ""
            binding.tvResendOtp.isEnabled = isEnable
            parentFragment?.requireContext()?.getColor(R.color.ekyc_bright_orange)?.let {
                binding.tvResendOtp.setTextColor(
                    it
                )
            }
        } else {
            binding.tvResendOtp.isEnabled = isEnable
            parentFragment?.requireContext()?.getColor(R.color.ekyc_text_color_grey)?.let {
                binding.tvResendOtp.setTextColor(
                    it
                )
            }
        }

    }

    /**
     * interval emits 0, 1, 2 and so on, one per second, and take(60) stops after the value 59. At
     * tick 0 the display shows "00:59". At tick 59 it shows "00:00" and the timer is hidden.
     * Completion then re-enables resend. Each tick disables resend again, but the first tick comes
     * only after one second.
     */
    override fun startTimer() {
        val subscribe = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                setResendEnabled(false)
            }
            .take(60)
            .doOnComplete {
                setResendEnabled(true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { second ->
                val timeRemaining = 59L - second
                binding.tvTimer.text = "00:${String.format("%02d", timeRemaining)}"
                binding.tvTimer.visibility = if (timeRemaining > 0) View.VISIBLE else View.INVISIBLE
            }
        subscribe.addTo(disposables)
    }


    /**
     * The SMS listener is registered only when the retriever starts successfully. A failure is
     * only printed, so the OTP must then be typed by hand.
     */
    fun requestSmsRetriever() {
        val client = SmsRetriever.getClient(requireContext())
        client.startSmsRetriever().apply {
            addOnSuccessListener {
                AutoOtpSMSBroadcastReceiver.setListener(object : OtpReceiverListener {
                    override fun onOtpReceived(messageBody: String) {
                        // If the message has no standalone 4-digit group, extractOtp returns ""
                        // and the input is cleared.
                        binding.otpSection.setOTP(extractOtp(messageBody))
                    }

                    override fun onError(message: String) {
                        // Handle any errors during SMS receiving if needed
                    }
                })
            }
            addOnFailureListener { exception ->
                exception.printStackTrace()
            }
        }
    }

    /**
     * The parent must be a BaseFragment, or the cast throws. An error with a null message shows
     * "", which clears any earlier error text.
     */
    override fun renderExchangeItem(uiModel: UiState<ExchangeItem>) {
        (parentFragment as BaseFragment).showLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error.message ?: "")
        }

        if (uiModel is UiState.SuccessState) {
            // After a successful resend, clears the input and the error and starts a fresh
            // retriever for the new SMS. Any other status is shown by the parent as a service
            // error.
            if(uiModel.data.status() == ExchangeStatus.SUCCESS){
                binding.otpSection.setOTP("")
                binding.tvError.text = ""
                requestSmsRetriever()
            } else {
                (parentFragment as BaseFragment).showError(
                    ErrorModel(
                        uiModel.data.message(),
                        ErrorType.SERVICE_ERROR
                    )
                )
            }
        }
    }

    override fun observeSubmits(): Observable<LeadEvent.Submit> {
        // Both observers read the same subject and are split by event type.
        return  eventSubject.ofType(LeadEvent.Submit::class.java)
    }
    override fun observeResends(): Observable<LeadEvent.Resend> {
        return  eventSubject.ofType(LeadEvent.Resend::class.java)
    }

    fun showError(error: String) {
        binding.tvError.text = error
    }

    override fun getOtp(): String {
        // A null OTP from the input becomes "", so request builders always get a string.
        return binding.otpSection.getOtp() ?: ""
    }

    override fun getTheme(): Int {
       return  R.style.EkycAppBottomSheetDialogTheme
    }



    fun extractOtp(messageBody: String): String {
        // \b on each side rejects digits that belong to longer runs. In "Code 1234, ref 98765, PIN
        // 5678", the run 98765 does not match, and the result is "5678".
        val pattern = Pattern.compile("\\b\\d{4}\\b")
        val matcher = pattern.matcher(messageBody)
        var otpCode = ""

        // The last 4-digit group in the message is taken as the OTP
        while (matcher.find()) {
            otpCode = matcher.group(0)
        }

        return otpCode
    }



    override fun onOtpEntered(otp: String) {
        // A submit fires only when exactly four characters are entered. The button is disabled at
        // the same moment, so a tap on Proceed cannot start a second request.
        if(otp.length == 4) {
            binding.ekycJetbtnProceed.isEnabled = false
            eventSubject.onNext(LeadEvent.Submit)
        }
    }

    override fun logOtpState() {
        Timber.d("Otp Sheet 1")
        // Clears any visible error, for example once the user starts re-entering digits.
        if (!binding.tvError.text.isNullOrEmpty()) {
            binding.tvError.text = ""
        }

    }

    override fun handleLeadResult(uiModel: UiState<LeadResponse>) {
        (parentFragment as BaseFragment).showLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            // Any error lets the user try again.
            binding.ekycJetbtnProceed.isEnabled = true

           // For an ApiException the server's response message is shown. For other errors, the
           // mapped message is shown only when it is not empty, otherwise the previous text stays.
           if (error is ApiException){
               showError(error.response.message ?: "")
           }else {
               val errorModel = ErrorMapper.map(error)
               val message = errorModel.message()
               if (!message.isNullOrEmpty())
               showError(message)
           }


        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // The lead_verified analytics go to both trackers only for a logged-in user.
            if (userManager.isLoggedIn()){
                val bundle = Bundle()

                bundle.putString("ekycuserid", data.ekycuserid)
                bundle.putString("lsqid", data.leadSquaredId)
                bundle.putString("ProspectOpportunityId", data.prospectOpportunityId)
                bundle.putString("mobile_number", mobile)
                bundle.putString("truecaller_verified", "no")
                analyticsHelper.logEvent("lead_verified", bundle)


                val properties = hashMapOf<String, Any>()

                properties.put("mobile_number", mobile)
                properties.put("truecaller_verified", "no")
                cleverTapLogger.logEvent("lead_verified", properties)
            }
            binding.ekycJetbtnProceed.isEnabled = true
            // The sheet is dismissed before the event is emitted. The subject is the caller's own,
            // so its observers still receive the event.
            dismiss()
            if(data.status){
                eventSubject.onNext(LeadEvent.OtpVerified(data.nextPage.orEmpty()))
            } else {
                // A false status sends Close with the server message and finishes the whole
                // activity.
                eventSubject.onNext(LeadEvent.Close(data.message.orEmpty()))
                requireActivity().finish()
            }
        }
    }

    override fun buildMobileRequest(): UiEvent {
        // Uses the mobile number given through setMobileAndEventSubject together with the OTP
        // currently typed.
        return  UiEvent(mobile, binding.otpSection.getOtp() ?: "")
    }


    override fun hasEmail(): Boolean {
       // The email comes only from setEmailAndUniqueId. Until that call it is empty and this
       // returns false.
       return email.isNotEmpty()
    }

    fun setEmailAndUniqueId(email : String, uniqueId: String) {
        this.email = email
        this.uniqueId = uniqueId
    }

    fun setMobileAndEventSubject(mobile: String, subject: PublishSubject<LeadEvent>) {
        this.mobile = mobile
        // Must be called before the presenter asks for observeSubmits or observeResends, or those
        // streams watch the sheet's own default subject.
        this.eventSubject = subject
    }

    fun setSheetTitle(title: String) {
        this.title = title
    }

    override fun buildEmailRequest(): EmailOtpRequest {
       // Sends the typed OTP along with the email and unique id from setEmailAndUniqueId.
       return EmailOtpRequest(getOtp(), email, uniqueId)
    }

    override fun handleEmailVerification(uiModel: UiState<VerifyEmailResponse>) {
        ( requireParentFragment() as CommonLoginFragment).showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            binding.ekycJetbtnProceed.isEnabled = true
            if (error is ApiException){
                showError(error.response.message ?: "")
            }else {
                val errorModel = ErrorMapper.map(error)
                val message = errorModel.message()
                if (!message.isNullOrEmpty())
                    showError(message)
            }

        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            binding.ekycJetbtnProceed.isEnabled = true

            // A status of "0" counts as failure and the server message is shown. Any other value
            // counts as success.
            if (data.status  == "0") {
                showError(data.message)
            }else {

                    if (userManager.isLoggedIn()){
                        val user = userManager.getUser()
                        // The user fields fall back to "" when there is no stored user.
                        analyticsHelper.logEvent("email_verified", Bundle().apply {
                            putString("ekycuserid", user?.ekycUserId ?: "")
                            putString("lsqid", user?.lsqId ?: "")
                            putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                            putString("email_id", email)
                            putString("signin_with_google", "no")
                        })


                        val properties = hashMapOf<String, Any>()

                        properties.put("mobile_number", userManager.getUser()?.mobile ?: "")
                        properties.put("email_id", email)
                        properties.put("signin_with_google", "no")

                        cleverTapLogger.logEvent("email_verified", properties)
                    }


                // The result is emitted before dismissing, so anyone subscribed to resultSubject
                // sees it while the sheet is still attached.
                resultSubject.onNext(OtpResult.VerifiedEmail)
                dismiss()
            }


        }
    }


    /**
     * Errors are not shown inside the sheet but passed to the parent's showException. On success
     * the input and error are cleared so a new OTP can be entered.
     */
    override fun handleVerifyResult(uiModel: UiState<VerifyResult>) {
        val fragment = requireParentFragment() as CommonLoginFragment
        fragment.showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            fragment.showException(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            binding.otpSection.setOTP("")
            binding.tvError.text = ""

        }
    }


    override fun observeAnalyticsEvents(): Observable<AnalyticsEvents> {
        return  stateSubject
    }

    override fun isDismissibleOnBack() : Boolean {
        // Reports that a back press should not dismiss the sheet.
        return false
    }

    companion object

}
