/*
 * Drives a screen where the user accepts terms, picks OTP or offline signing and then hands a
 * document to one of two external signing flows. User input and SDK callbacks are pushed into two
 * PublishSubjects: eventSubject carries screen events and successSubject carries signing events.
 * The observe* methods expose slices of those subjects, filtered by type, through the view
 * interface. Results come back through render* methods, which toggle loading, show errors and
 * either launch NsdlEsignActivity through esignLauncher or start the Torvenor SDK. Signing
 * outcomes return through onSignResult and the two Torvenor callbacks as Signed or TorvenorResult
 * events. binding must be assigned in onViewCreated before any click or render method runs.
 */
package com.calrirex.jetrevamp.kraesign

import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.torvenor.`in`.esign2sdk.Constants
import com.torvenor.`in`.esign2sdk.Torvenor
import com.torvenor.`in`.esign2sdk.TorvenorConfig
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.eSign.EkycESignEmudhraInfoDialog
import com.nsdl.egov.esignaar.NsdlEsignActivity
import databinding.EkycKraEsignBinding
import event.ScreenEvent
import event.SignEvent
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import model.EsignVisibility
import model.JetFundTransferView
import com.calrirex.jetrevamp.kraesign.OtpResult
import model.SignTypeState
import model.UiEvent
import mvp.JetFundTransferPresenter
import mvp.KraEsignView
import network.ApiException
import javax.inject.Inject
import org.json.JSONObject
import uistate.UiState
import extensions.clearError
import extensions.showError
import timber.log.Timber
import viewmodel.EkycViewModel

class EkycKraEsignFragment : CommonFragment(), KraEsignView, aa.UserManager {
    lateinit var binding: EkycKraEsignBinding
    @Inject
    lateinit var presenter: JetFundTransferPresenter
    @Inject
    lateinit var appCompatActivity: AppCompatActivity
    lateinit var viewModel: EkycViewModel
    /**
     * Starts false and becomes true once markDialogShown has handled any result, error included.
     * It is the value each offline click emits, so the first offline click before that emits false
     * and later clicks emit true.
     */
    var dialogShown = false

    /**
     * Carries signing events. Because it is a PublishSubject, nothing is replayed, and only
     * observers already subscribed see an event.
     */
    val successSubject: PublishSubject<SignEvent> = PublishSubject.create()
    /**
     * Carries screen events and is also handed to the info dialog, so the dialog's events reach
     * the same observeTermsEvents, observeOtpEvents, observeDialogEvents and observeEmudhraEvents
     * streams.
     */
    val eventSubject: PublishSubject<ScreenEvent> = PublishSubject.create()
    /**
     * Decides which start event onOtpSelected emits. It stays "TORVENOR" until renderSignTypeState
     * replaces it with a server-supplied value on a non-OTP result.
     */
    var signType = "TORVENOR"
    /**
     * Set by renderDocumentState and paired with the signed response in onSignResult.
     */
    var transactionId: String = ""
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; registering later, for example inside a click handler,
     * throws.
     */
    val esignLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onSignResult(result)

    }

    private fun onSignResult(result: ActivityResult?) {
        // A cancelled launch, or any non-OK result code, is dropped silently and emits nothing.
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            val signedResponse = result.data?.getStringExtra("signedResponse")
            Timber.d("signedResponse %s", signedResponse)
            // A missing "signedResponse" extra becomes an empty string rather than null, and it is
            // paired with the transactionId saved when the signing activity was launched.
            successSubject.onNext(SignEvent.Signed(signedResponse ?: "", transactionId))
        }
    }

    enum class SignMode {
        OTP, OFFLINE, NOT_ESIGN
    }

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_ekyc_kra_esign_screen
    }

    override fun onResumeFragment() {
        super.onResumeFragment()
        (requireActivity() as CommonActivity).setupToolbar(true, 5, 5)
    }

    /**
     * Gives the chosen option an orange border and tint and resets the other to the gray border
     * and tint, so at most one checkbox stays checked. NOT_ESIGN leaves both untouched.
     */
    fun updateSignMode(mode: SignMode) {
        when (mode) {
            SignMode.OTP -> {
                binding.cbOtpEsign.isChecked = true
                binding.llEsignOtp.background =
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ekyc_orange_border_background
                    )

                CompoundButtonCompat.getButtonDrawable(binding.cbOtpEsign)?.let {
                    DrawableCompat.setTint(
                        it, ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange)
                    )
                }

                binding.cbOfflineEsign.isChecked = false
                binding.llOffline.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_gray_border_8dp)

                CompoundButtonCompat.getButtonDrawable(binding.cbOfflineEsign)?.let {
                    DrawableCompat.setTint(
                        it, ContextCompat.getColor(requireContext(), R.color.ekyc_close_icon_color)
                    )
                }
            }

            SignMode.OFFLINE -> {
                binding.cbOfflineEsign.isChecked = true
                binding.llOffline.background =
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ekyc_orange_border_background
                    )

                CompoundButtonCompat.getButtonDrawable(binding.cbOfflineEsign)?.let {
                    DrawableCompat.setTint(
                        it, ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange)
                    )
                }

                binding.cbOtpEsign.isChecked = false
                binding.llEsignOtp.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_gray_border_8dp)

                CompoundButtonCompat.getButtonDrawable(binding.cbOtpEsign)?.let {
                    DrawableCompat.setTint(
                        it, ContextCompat.getColor(requireContext(), R.color.ekyc_close_icon_color)
                    )
                }
            }

            SignMode.NOT_ESIGN -> Unit
        }
    }

    override fun onInitialize(data: Bundle) {
        super.onInitialize(data)
        // Loaded reaches observeTermsEvents subscribers only if they subscribed before this runs,
        // since the subject does not replay.
        eventSubject.onNext(ScreenEvent.Loaded)
        clearTermsError()

    }

    /**
     * The map runs updateSignMode as a side effect on every click, but only while the stream is
     * subscribed. It emits the current dialogShown value so the receiver can tell whether the
     * dialog was already shown.
     */
    override fun offlineCheckboxClicks(): Observable<Boolean> =
        binding.cbOfflineEsign.clicks().map { updateSignMode(SignMode.OFFLINE); dialogShown }

    override fun offlineLayoutClicks(): Observable<Boolean> =
        binding.llOffline.clicks().map { updateSignMode(SignMode.OFFLINE); dialogShown }

    override fun renderEmudhraInfo(uiModel: UiState<Boolean>) {
        when (uiModel) {
            is UiState.ErrorState -> {
                // An ApiException passes its response message to showTermsError, which reacts only
                // to "1". Every other error goes to the generic throwable display.
                when (uiModel.error) {
                    is ApiException -> showTermsError(uiModel.error.response.message.orEmpty())
                    else -> showThrowableError(uiModel.error)
                }
            }

            is UiState.SuccessState -> {
                // The info dialog opens only when the result is true. A false result does nothing.
                if (uiModel.data) {
                    val dialog = EkycESignEmudhraInfoDialog()
                    dialog.attachSubject(eventSubject)
                    dialog.show(childFragmentManager, "emudhra_info")
                }
            }

            else -> {}
        }
    }

    override fun pdfClicks(): Observable<Unit> = binding.tvPdf.clicks()

    /**
     * Always returns "PROD" whatever the data directory holds, and that string is sent as the
     * "env" extra to the signing activity.
     */
    fun getEnvironment(): String {
        val dataDir = requireContext().applicationInfo.dataDir
        return "PROD"
    }

    override fun isOtpChecked(): Boolean {
        return binding.cbOtpEsign.isChecked
    }

    override fun isOfflineChecked(): Boolean {
        return binding.cbOfflineEsign.isChecked
    }

    override fun renderDocumentState(uiModel: UiState<JetFundTransferView>) {
        // Every render method first mirrors the state's loading flag, so loading is shown or
        // hidden for error and success states alike.
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                when (uiModel.error) {
                    is ApiException -> {
                        showTermsError(uiModel.error.response.message.orEmpty())
                    }

                    else -> showThrowableError(uiModel.error)
                }
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                clearTermsError()
                // The launch is asynchronous, so transactionId, assigned on the next line, is
                // already set when the result callback reads it.
                launchNsdlEsign(data.msg)
                transactionId = data.transactionId


            }


            else -> {}
        }
    }

    override fun renderOtpDetails(uiModel: UiState<OtpResult>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                // The comparison ignores case. Code "0" shows the remaining count as an info
                // message, and any other code, for example "1", emits EmudhraDismissed instead.
                if (data.code.equals("0", true)) {
                    showInfoMessage(data.remaining.toString())
                } else {
                    eventSubject.onNext(ScreenEvent.EmudhraDismissed)
                }
            }


            else -> {}
        }
    }

    override fun renderSignTypeState(uiModel: UiState<SignTypeState>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                // An OTP sign type only emits EmudhraDismissed. Otherwise signType is stored
                // first, so that a later OTP selection with, say, "X" emits EsignStart rather than
                // TorvenorStart, and then OtpRequested is emitted.
                if (data.isOtp) {
                    eventSubject.onNext(ScreenEvent.EmudhraDismissed)
                } else {
                    signType = data.signType
                    eventSubject.onNext(ScreenEvent.OtpRequested)

                }

            }

            else -> {}
        }
    }

    override fun renderSignState(uiModel: UiState<UiEvent>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                when (uiModel.error) {
                    is ApiException -> {
                        showTermsError(uiModel.error.response.message.orEmpty())
                    }

                    else -> showThrowableError(uiModel.error)
                }
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                clearTermsError()
                startTorvenorSdk(data)


            }

            else -> {}
        }
    }


    override fun renderOtpResult(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                // Only "1" and "2" emit EmudhraDismissed. Any other string, empty included, is
                // ignored.
                if (data == "1" || data == "2") {
                    eventSubject.onNext(ScreenEvent.EmudhraDismissed)
                }
            }

            else -> {}
        }
    }

    override fun renderOtpState(uiModel: UiState<EsignVisibility>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                // GONE removes a hidden container from layout entirely, so the visible one takes
                // up the freed space.
                applyContainerVisibility(uiModel.data)
            }

            else -> {}
        }
    }

    override fun renderError(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
            }

            else -> {}
        }
    }


    override fun markDialogShown(uiModel: UiState<Pair<String, String>>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {}

            else -> {}
        }
        // Runs after the when block, so the flag is set even when the state is loading or an
        // error.
        dialogShown = true
    }

    override fun onDocumentSigned(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                // On success the signed string itself is not passed on; only EmudhraDismissed is
                // emitted.
                eventSubject.onNext(ScreenEvent.EmudhraDismissed)
            }

            else -> {}
        }
    }

    fun clearTermsError() {
        binding.tilTermsCondition.clearError()
    }

    /**
     * The error is always cleared first, and only the message "1" shows the terms-required text.
     * For example, "Server busy" leaves the field with no error.
     */
    fun showTermsError(message: String) {
        clearTermsError()
        if (message == "1") {
            binding.tilTermsCondition.showError(
                getString(com.calrirex.ekycexpress.login.R.string.ekyc_label_terms_required)
            )
        }
    }

    fun applyContainerVisibility(visibility: EsignVisibility) {
        binding.otpEsignContainer.visibility = if (visibility.showOtp) View.VISIBLE else View.GONE
        binding.offlineEsignContainer.visibility = if (visibility.showOffline) View.VISIBLE else View.GONE
    }

    fun bindClicks() {
        // Only checking the box clears the error. Unchecking it leaves the field unchanged, and
        // the subscription is disposed together with the other entries in disposables.
        binding.cbTermsCondition.clicks().subscribe {
            if (binding.cbTermsCondition.isChecked) {
                clearTermsError()
            }

        }.addTo(disposables)
        // Tapping either the OTP layout or its checkbox takes the same path through onOtpSelected.
        binding.llEsignOtp.clicks().subscribe {
            onOtpSelected()
        }.addTo(disposables)

        binding.cbOtpEsign.clicks().subscribe {
            onOtpSelected()
        }.addTo(disposables)

        (requireActivity() as CommonActivity).setupToolbar(true, 5, 5)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        // Runs before the superclass tears down the view.
        presenter.deleteClicks()
        super.onDestroyView()
    }

    fun onOtpSelected() {
        // The start event is emitted before the visuals are updated, so observers receive it even
        // though the checkbox state is changed afterwards.
        if (signType == "TORVENOR") {
            successSubject.onNext(SignEvent.TorvenorStart)
        } else {
            successSubject.onNext(SignEvent.EsignStart)
        }
        updateSignMode(SignMode.OTP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be assigned before bindClicks and anything else that reads it; touching the
        // lateinit earlier throws UninitializedPropertyAccessException.
        binding = EkycKraEsignBinding.bind(view)
        bindClicks()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun isTermsAccepted(): Boolean {
        return binding.cbTermsCondition.isChecked
    }

    override fun observeTermsEvents(): Observable<ScreenEvent.Loaded> =
        eventSubject.ofType(ScreenEvent.Loaded::class.java)

    override fun observeOtpEvents(): Observable<ScreenEvent.OtpRequested> =
        eventSubject.ofType(ScreenEvent.OtpRequested::class.java)

    override fun observeDialogEvents(): Observable<ScreenEvent.DialogRequested> =
        eventSubject.ofType(ScreenEvent.DialogRequested::class.java)

    override fun observeEmudhraEvents(): Observable<ScreenEvent.EmudhraDismissed> =
        eventSubject.ofType(ScreenEvent.EmudhraDismissed::class.java)

    override fun observeSignedSuccess(): Observable<SignEvent.Signed> {
        return successSubject.ofType(SignEvent.Signed::class.java)
    }

    override fun observeEsignEvents(): Observable<SignEvent.EsignStart> {
        return successSubject.ofType(SignEvent.EsignStart::class.java)
    }


    override fun observeTorvenorSuccess(): Observable<SignEvent.TorvenorStart> {
        return successSubject.ofType(SignEvent.TorvenorStart::class.java)
    }

    override fun observeTorvenorResult(): Observable<SignEvent.TorvenorResult> {
        return successSubject.ofType(SignEvent.TorvenorResult::class.java)
    }

    // Torvenor signing callback carrying the document id and the SDK's JSON message
    override fun onDocumentSigned(documentId: String, messageResponse: String) {
        // There is no try block here, so malformed JSON or a missing "txn_id" or "message" key
        // throws a JSONException out of this callback and emits nothing.
        val jsonObject = JSONObject(messageResponse)
        val txnId = jsonObject.getString("txn_id")
        val message = jsonObject.getString("message")
        // The SDK's message fills the third argument and its transaction id the fourth; the second
        // argument, which onTransactionResponse sets to "CANCELLED", stays empty here.
        successSubject.onNext(
            SignEvent.TorvenorResult(
                documentId, "", message, txnId, "", ""
            )
        )
    }

    // Torvenor callback for an interrupted signing; reported as CANCELLED with the last screen state
    override fun onTransactionResponse(trasactionId: String, i: Int, response: String) {
        // Any missing key or malformed JSON is printed and no TorvenorResult is emitted.
        try {
            val jsonObject = JSONObject(response)
            val txnId = jsonObject.getString("txn_id")
            // The value read from "torvenor_doc_id" fills the first slot, the same slot Id fills with
            // documentId.
            val documentId = jsonObject.getString("torvenor_doc_id")
            // "last_state" must be a nested object holding both "screen" and "state_code". If
            // either is missing, the catch below swallows the error.
            val lastState = jsonObject.getJSONObject("last_state")
            val screen = lastState.getString("screen")
            val stateCode = lastState.getString("state_code")

            successSubject.onNext(
                SignEvent.TorvenorResult(
                    documentId, "CANCELLED", "", txnId, screen, stateCode
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startTorvenorSdk(data: UiEvent) {
        // A new SDK instance is created on each call, and init must run with the injected activity
        // and config before esign. This fragment is passed as the listener argument of esign.
        val torvenor = Torvenor()

        val config = TorvenorConfig()
        config.environment = Constants.Environment2.PRODUCTION
        config.logo = "https://www.brokerage.example/businessassociate/OAO/logo.jpg"
        // Signing is fixed to OTP mode and the production environment, whichever option the user
        // selected on screen.
        config.serviceMode = Constants.SigningMode.OTP

        torvenor.init(appCompatActivity, config)
        torvenor.esign(data.documentId, data.signerId, this, data.token, null)
    }

    fun launchNsdlEsign(signReq: String) {
        // The result of this launch arrives in onSignResult through esignLauncher. "msg" carries
        // the sign request returned by the document call.
        val intent = Intent(context, NsdlEsignActivity::class.java)
        intent.putExtra("msg", signReq)
        intent.putExtra("env", getEnvironment())
        intent.putExtra("returnUrl", "com.calrirex.ekycexpress.esign")


        // The categories are adjusted before launching; launching through esignLauncher rather
        // than startActivity is what routes the result back to this fragment.
        intent.addCategory(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.removeCategory(Intent.CATEGORY_LAUNCHER)

        esignLauncher.launch(intent)
    }
}
