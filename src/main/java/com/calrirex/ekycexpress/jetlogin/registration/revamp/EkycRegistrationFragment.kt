/*
 * Runs the first registration screen of the eKYC login flow. It collects a full name, mobile
 * number, referral code and two checkboxes, fills the number from a Truecaller profile or the
 * phone-number hint picker, and captures a location to attach to the lead. The fragment is the
 * view for EkycRegistrationPresenter: user intents go into one PublishSubject and come out as
 * typed streams, and the presenter answers through the render methods with UiState results.
 * Mutable fields such as truecallerStatus, the referral values, city, state and the coordinates
 * are written by many callbacks and read together whenever registrationRequest builds the payload.
 * The presenter is bound in onViewCreated and unbound in onDestroyView, while permission, view and
 * location setup run again on every onStart.
 */
package com.calrirex.ekycexpress.jetlogin.registration.revamp

import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import trader.CheckTraderApp
import prefs.StringPref as PreferenceValue
import analytics.CleverTapLogger
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.calrirex.ekycexpress.core.firebase.database.models.FirebaseUserData
import com.calrirex.ekycexpress.jetlogin.core.CommonLoginFragment
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.ekycexpress.jetlogin.otpsheet.EkycBottomOtpSheet
import com.calrirex.ekycexpress.login.R
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope
import database.DatabaseManager
import databinding.FragmentEkycRegistrationBinding
import device.DeviceUtils
import errors.ApiError
import errors.ErrorType
import event.UiEvent
import geo.GeoApi
import geo.GeoCodeResponse
import geo.GeoResponse
import geo.GeoRetrofitBuilder
import login.LoginHelper
import model.AnalyticsPayload
import model.AppSource
import model.DeepLinkData
import model.OtpVerifyResponse
import model.ReferralData
import model.ReferralRequest
import model.RegistrationResponse
import model.TruecallerPayload
import usermanager.UserManager2 as UserManager
import network.ApiException
import permission.PermissionHelper
import registration.EkycRegistrationPresenter
import registration.EkycRegistrationView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import analytics.AnalyticsEvents
import uistate.UiState
import tracking.EventTracker
import user.UserDetails
import util.BooleanFormatter
import ol.ErrorUtils
import location.GeoUtils
import util.ResultCode
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import javax.inject.Named

/**
 * Implements EkycRegistrationView, so the Events methods, the request builders and the render
 * methods below form the contract the presenter works with.
 */
class EkycRegistrationFragment : CommonLoginFragment(), EkycRegistrationView {

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentEkycRegistrationBinding

    @Inject lateinit var presenter: EkycRegistrationPresenter

    @Inject lateinit var checkTraderApp: CheckTraderApp

    @Inject lateinit var cleverTapLogger: CleverTapLogger

    @Inject lateinit var databaseManager: DatabaseManager

    @Inject lateinit var analyticsHelper: AnalyticsHelper

    @Inject lateinit var userManager: UserManager

    lateinit var loginHelper: LoginHelper

    /**
     * Holds a JSON string that initializeView parses as DeepLinkData, and handleUserFirebaseEntry
     * copies the same raw value into the affiliate source field.
     */
    @Inject @field:Named("appsFlyerData") lateinit var appsFlyerData: PreferenceValue

    @Inject @field:Named("appId") lateinit var appId: PreferenceValue

    @Inject @field:Named("fcmToken") lateinit var fcmToken: PreferenceValue

    lateinit var gson: Gson

    /**
     * Single event bus for UI intents: validateForm, renderRegistration, renderVerifyOtp,
     * renderReferral and the OTP sheet emit into it, and each Events method filters it with
     * ofType. As a PublishSubject it does not replay, so only subscribers present at emit time see
     * an event.
     */
    private val subject: PublishSubject<UiEvent> = PublishSubject.create()

    private lateinit var permissionHelper: PermissionHelper

    /**
     * Kept as a string: "1" only after Truecaller shares a profile, otherwise "0". It picks the
     * source of the mobile number (typed field or mobileNumber) and chooses between the Truecaller
     * and LeadCreated events after registration.
     */
    private var truecallerStatus = "0"
    /**
     * Filled only from the Truecaller profile, with the "+91" prefix removed.
     */
    private var mobileNumber = ""
    /**
     * City and state come from the device geocoder or from the reverse-geocoding response.
     * getCurrentLocation returns early once city is set, and registrationRequest uses country in
     * its place when city is empty.
     */
    private var city = ""
    private var state = ""
    private var country = ""
    /**
     * Referral values are plain strings with referredFlag "1" or "0". Each edit of the referral
     * field, each referral error and an empty referral on submit reset them to "" and "0".
     */
    private var referredFlag = "0"
    /**
     * Stays empty until a referral is accepted: "Social Media" for a deep-link code, "EKYC" after
     * a successful validation. validateForm skips a new referral check while it is non-empty.
     */
    private var leadSource = ""
    private var referralCode = ""
    private var referralName = ""
    private var referralContact = ""
    private var referralMessage = ""

    /**
     * Lazy, so requireContext is first called when location is requested, after the fragment is
     * attached.
     */
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireContext())
    }

    /**
     * Holds the active callback so onDestroyView can remove the location updates.
     */
    private var locationCallbackWrapper: LocationCallback? = null

    /**
     * Filled later by the success listener in getUid. It stays empty if registrationRequest runs
     * before that listener fires.
     */
    private var userPseudoId: String = ""

    private var latitude: String = ""
    private var longitude: String = ""
    /**
     * The reverse-geocoding request URL and the raw JSON of its response, both passed on in the
     * registration payload.
     */
    private var geocodeUrl: String = ""
    private var geocodeJson: String = ""

    private var referralData: ReferralData? = null

    /**
     * Set when the referral code came from the deep link. renderReferral then does not emit
     * Proceed on its own.
     */
    private var isReferralDataFromDeepLink: Boolean = false

    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_jet_revamp_registration

    /**
     * Fetches the Firebase Analytics app instance id. The value arrives through a task listener,
     * so userPseudoId is set some time after this returns, not when the thread finishes.
     */
    @SuppressLint("MissingPermission")
    fun getUid() {
        val analytics = FirebaseAnalytics.getInstance(requireContext())
        Thread {
            analytics.appInstanceId.addOnSuccessListener { user_pseudo_id ->
                userPseudoId = user_pseudo_id
            }
        }.start()
    }

    /**
     * binding is assigned before presenter.bind, so view streams such as proceedClicks can already
     * reach the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEkycRegistrationBinding.bind(view)
        presenter.bind()
        analyticsEvents.onNext(AnalyticsEvents.ViewCreated)
        // Ids are empty strings because no lead exists yet at this point.
        analyticsHelper.logEvent(
            "acop_initiated",
            Bundle().apply {
                putString("ekycuserid", "")
                putString("lsqid", "")
                putString("ProspectOpportunityId", "")
            }
        )
    }

    /**
     * Runs each time the fragment becomes visible, so the permission check, listener setup,
     * deep-link handling and id fetch repeat. The listener setup removes before adding, and
     * getCurrentLocation skips work once a city is known.
     */
    override fun onStart() {
        super.onStart()
        permissionHelper = PermissionHelper(requireContext())
        requestLocationPermissions()
        initializeView()
        getUid()
    }

    /**
     * presenter.unbind comes first, then listeners, the Truecaller SDK and the pending location
     * request are released before the view goes away.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        presenter.unbind()
        binding.ekycJetRegisterMobileNumberEt.onFocusChangeListener = null
        binding.ekycJetRegisterFullNameEt.removeTextChangedListener(nameTextWatcher)
        TruecallerSDK.clear()
        // Clearing city lets the early return in getCurrentLocation pass again when the view is
        // recreated.
        city = ""
        state = ""
        locationCallbackWrapper?.let { fusedLocationClient.removeLocationUpdates(it) }
        super.onDestroyView()
    }

    /**
     * Like the other Events methods, this is a filtered view of subject, not a separate source.
     */
    override fun truecallerRegisteredEvents(): Observable<UiEvent.TruecallerRegistered> {
        return subject.ofType(UiEvent.TruecallerRegistered::class.java)
    }

    /**
     * Comes straight from button taps, not from subject, and emits Unit on each click.
     */
    override fun proceedClicks(): Observable<Unit> {
        return binding.btnProceed.clicks()
    }

    override fun otpVerifiedEvents(): Observable<UiEvent.OtpVerified> {
        return subject.ofType(UiEvent.OtpVerified::class.java)
    }

    override fun proceedEvents(): Observable<UiEvent.Proceed> {
        return subject.ofType(UiEvent.Proceed::class.java)
    }

    override fun validateReferralEvents(): Observable<UiEvent.ValidateReferral> {
        return subject.ofType(UiEvent.ValidateReferral::class.java)
    }

    override fun verifyOtpEvents(): Observable<UiEvent.VerifyOtp> {
        return subject.ofType(UiEvent.VerifyOtp::class.java)
    }

    override fun truecallerSuccessEvents(): Observable<UiEvent.TruecallerSuccess> {
        return subject.ofType(UiEvent.TruecallerSuccess::class.java)
    }

    override fun leadCreatedEvents(): Observable<UiEvent.LeadCreated> {
        return subject.ofType(UiEvent.LeadCreated::class.java)
    }

    override fun closeEvents(): Observable<UiEvent.Close> {
        return subject.ofType(UiEvent.Close::class.java)
    }

    /**
     * Takes the presenter's registration result. An ApiException message is read as a field error
     * code. Other errors are first recorded with status false through handleUserFirebaseEntry and
     * then shown. On success the lead is recorded and one follow-up event is emitted.
     */
    override fun renderRegistration(uiModel: UiState<RegistrationResponse>) {
        ekycRegisterDisplayLoading(uiModel.showLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                val error = uiModel.error
                when (error) {
                    is ApiException -> {
                        handleUserCodeError(error.response.message)
                    }
                    else -> {
                        handleUserFirebaseEntry(false, error.message.orEmpty(), "", "", "", "")
                        handleErrors(error)
                    }
                }
            }
            is UiState.SuccessState -> {
                val result = uiModel.data
                // A result fails only if both checks fail. For example, isSuccess=false with
                // status REGISTRATION_SUCCESS continues and reaches the else branch at the end.
                if (!result.isSuccess && result.status != ResultCode.REGISTRATION_SUCCESS) {
                    handleUserFirebaseEntry(false, result.message.orEmpty(), "", "", "", "")
                    showApiError(ApiError(result.message, ErrorType.SERVICE_ERROR))
                    return
                }
                clearErrors()
                handleUserFirebaseEntry(
                    true, "",
                    result.leadId,
                    result.opportunityId,
                    result.userId,
                    result.message
                )
                // A brand-new lead (neither an existing lead nor an existing client) with a
                // redirect URL closes here, before the lead_filled analytics below are sent.
                if (!result.isExistingLead && !result.isExistingClient && result.redirectUrl.isNotEmpty()) {
                    subject.onNext(UiEvent.Close(result.redirectUrl))
                    return
                }
                logUserLeadFilledData(
                    result.ekycUserId,
                    result.lsqId,
                    result.prospectOpportunityId
                )
                // Cases: isSuccess with Truecaller gives TruecallerSuccess, not isSuccess with
                // Truecaller gives TruecallerRegistered, and without Truecaller both give
                // LeadCreated with the lead id.
                if (result.isSuccess) {
                    if (truecallerStatus == "1") {
                        subject.onNext(UiEvent.TruecallerSuccess)
                    } else
                        subject.onNext(UiEvent.LeadCreated(result.leadId))
                } else {
                    if (truecallerStatus == "1") {
                        subject.onNext(UiEvent.TruecallerRegistered)
                    } else
                        subject.onNext(UiEvent.LeadCreated(result.leadId))
                }
            }
            else -> {}
        }
    }

    /**
     * Handles the send-OTP result, a pair of result code and message. Only ResultCode.SUCCESS
     * opens the OTP sheet. Any other code shows the message as a service error.
     */
    override fun renderSendOtp(uiModel: UiState<Pair<ResultCode, String>>) {
        ekycRegisterDisplayLoading(uiModel.showLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                val error = uiModel.error
                when (error) {
                    is ApiException -> handleUserCodeError(error.response.message)
                    else -> handleErrors(error)
                }
            }
            is UiState.SuccessState -> {
                val result = uiModel.data
                clearErrors()
                when (result.first) {
                    ResultCode.SUCCESS -> {
                        // A new sheet is made on each success. It gets the typed number and the
                        // shared subject, so events it emits reach the same streams the presenter
                        // reads.
                        val bottomOtpSheetFragment = EkycBottomOtpSheet()
                        bottomOtpSheetFragment.setMobileAndEventSubject(
                            binding.ekycJetRegisterMobileNumberEt.text.toString(),
                            subject
                        )
                        bottomOtpSheetFragment.setSheetTitle(getString(R.string.ekyc_otp_label))
                        bottomOtpSheetFragment.show(childFragmentManager, "register_otp")
                    }
                    else -> {
                        val apiError =
                            ApiError(result.second, ErrorType.SERVICE_ERROR)
                        showApiError(apiError)
                    }
                }
            }
            else -> {}
        }
    }

    override fun renderVerifyOtp(uiModel: UiState<OtpVerifyResponse>) {
        ekycRegisterDisplayLoading(uiModel.showLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                val error = uiModel.error
                when (error) {
                    is ApiException -> {
                        // This exact message goes to the generic error handler. Every other
                        // ApiException message is treated as a field code by handleUserCodeError,
                        // which reacts only to "1", "2", "4", "5", "6", "9" and "10".
                        if (error.response.message == "Please Enter Valid OTP") {
                            handleErrors(error)
                        } else handleUserCodeError(error.response.message)
                    }
                    else -> handleErrors(error)
                }
            }
            is UiState.SuccessState -> {
                val result = uiModel.data
                clearErrors()
                // A verified OTP emits OtpVerified with nextStep, or "" when that is null.
                // Otherwise Close carries the server message and the host activity is finished.
                if (result.isVerified) {
                    subject.onNext(UiEvent.OtpVerified(result.nextStep ?: ""))
                } else {
                    subject.onNext(UiEvent.Close(result.message.orEmpty()))
                    requireActivity().finish()
                }
            }
            else -> {}
        }
    }

    /**
     * Builds a new payload from the current fields on every call, including calls from
     * handleUserFirebaseEntry. The name has "+91" removed and is trimmed, so "+91ab " becomes
     * "ab". The number is the typed text unless Truecaller filled mobileNumber.
     */
    override fun registrationRequest(): AnalyticsPayload {
        // This local city shadows the field and falls back to country. For example, city "" with
        // country "India" sends "India" as the city.
        val city = city.ifEmpty { country }
        return AnalyticsPayload(
            binding.ekycJetRegisterFullNameEt.text.toString()
                .replace("+91", "").trim(),
            city,
            state,
            if (truecallerStatus == "0") binding.ekycJetRegisterMobileNumberEt.text.toString() else mobileNumber,
            binding.ekycJetRegisterTermsConditionCb.isChecked,
            binding.ekycJetRegisterSouthIndianCb.isChecked,
            truecallerStatus,
            referredFlag,
            referralCode,
            referralName,
            referralMessage,
            GeoUtils.operatingSystem(requireContext()).toString(),
            leadSource,
            userPseudoId,
            referralContact,
            LoginActivity.utmCampaign,
            LoginActivity.utmMedium,
            LoginActivity.smarkerzId,
            LoginActivity.utmSource,
            latitude, longitude,
            geocodeUrl, geocodeJson
        )
    }

    override fun truecallerRequest() = TruecallerPayload(mobileNumber, "", "", truecallerStatus)

    /**
     * Reads the referral code and mobile number as typed at the moment the presenter asks for
     * them.
     */
    override fun referralRequest() = ReferralRequest(
        binding.ekycJetRegisterReferCodeEt.text.toString(),
        binding.ekycJetRegisterMobileNumberEt.text.toString()
    )

    /**
     * Shows every failing field error before deciding, so name and number errors can appear
     * together. The number checks run in order, so only the first failing one shows its message. A
     * valid form either asks for referral validation or emits Proceed.
     */
    override fun validateForm() {
        val clientCode = binding.ekycJetRegisterFullNameEt.text.toString()
        val mobileNo = binding.ekycJetRegisterMobileNumberEt.text.toString()
        var valid = true

        // A name shorter than two characters fails; the isEmpty check adds no extra case.
        if (clientCode.length < 2 || clientCode.isEmpty()) {
            valid = false
            ErrorUtils.show(
                binding.ekycJetRegisterFullNameTl,
                getString(R.string.ekyc_label_name_required)
            )
        }

        if (mobileNo.isEmpty()) {
            valid = false
            // The layout gets a one-character error so it shows its error state, and the readable
            // message goes in the separate TextView below.
            ErrorUtils.show(binding.ekycJetRegisterMobileNumberTl, ".")
            binding.ekycJetMobileNumberErrorMessage.apply {
                visibility = View.VISIBLE
                text = getString(R.string.ekyc_label_mobile_required)
            }
        } else if (mobileNo.length < 10) {
            valid = false
            ErrorUtils.show(binding.ekycJetRegisterMobileNumberTl, ".")
            binding.ekycJetMobileNumberErrorMessage.apply {
                visibility = View.VISIBLE
                text = getString(R.string.ekyc_label_mobile_invalid)
            }
        } else if (!Regex("^[6789]\\d{9}$").matches(mobileNo)) {
            valid = false
            ErrorUtils.show(binding.ekycJetRegisterMobileNumberTl, ".")
            binding.ekycJetMobileNumberErrorMessage.apply {
                visibility = View.VISIBLE
                text = getString(R.string.ekyc_label_mobile_invalid)
            }
        }

        if (valid) {
            val referral = binding.ekycJetRegisterReferCodeEt.text.toString()
            // A referral code with no leadSource has not been accepted yet, so it is validated
            // first. renderReferral then emits Proceed on success. A non-empty leadSource means it
            // was already accepted, and Proceed goes out directly.
            if (referral.isNotEmpty() && leadSource.isEmpty()) {
                subject.onNext(UiEvent.ValidateReferral)
            } else {
                // An empty referral field resets all referral values, so nothing from an earlier
                // code goes into the payload.
                if (referral.isEmpty()) {
                    referralContact = ""
                    referralCode = ""
                    referralName = ""
                    referralMessage = ""
                    referredFlag = "0"
                    leadSource = ""
                }
                subject.onNext(UiEvent.Proceed)
            }
        }
    }

    // Clears the full name field when the input starts with a space
    private val nameTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Checks the whole field, not only the new characters. setText("") fires this again
            // with empty text, which does not start with a space, so it does not loop.
            if (binding.ekycJetRegisterFullNameEt.text.toString().startsWith(" ")) {
                binding.ekycJetRegisterFullNameEt.setText("")
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private val referralTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(value: CharSequence?, p1: Int, p2: Int, p3: Int) {
            val length = value?.length ?: 0
            // Any edit drops the earlier referral result, so the changed code is validated again.
            referralContact = ""
            referralCode = ""
            referralName = ""
            referralMessage = ""
            referredFlag = "0"
            leadSource = ""
            referralData = null
            // Under eight characters the "referred by" label is hidden. The reset above runs for
            // every edit, whatever the length.
            if (length < 8) {
                binding.ekycJetReferByText.visibility = View.GONE
                referralData = null
            }
        }

        override fun afterTextChanged(p0: Editable?) {}
    }

    /**
     * nameChangeTextWatcher must run before the deep-link block, so the referral watcher is
     * attached when the code is filled in.
     */
    fun initializeView() {
        mobileNumberFieldManager()
        (requireActivity() as LoginActivity).setHeaderVisible(false)
        (requireActivity() as LoginActivity).setupToolbar(false, 0, 0)
        nameChangeTextWatcher()

        // Parses the stored deep-link JSON. Malformed JSON is logged and the screen continues
        // without a referral. Because this runs on every onStart, a deep-link code is filled in
        // and validated again each time.
        val referralCodeFromDeepLink = appsFlyerData.get()
        if (referralCodeFromDeepLink.isNotEmpty()) {
            val gson = Gson()
            try {
                val deepLinkData = gson.fromJson(referralCodeFromDeepLink, DeepLinkData::class.java)
                if (deepLinkData.referralCode.isNotEmpty()) {
                    isReferralDataFromDeepLink = true
                    // setText fires referralTextWatcher, which clears leadSource, so leadSource
                    // must be set after this line.
                    binding.ekycJetRegisterReferCodeEt.setText(deepLinkData.referralCode)
                    leadSource = "Social Media"
                    subject.onNext(UiEvent.ValidateReferral)
                    // Locks the field so the deep-link code cannot be edited. renderReferral
                    // enables it again if the code is rejected.
                    binding.ekycJetRegisterReferCodeEt.isEnabled = false
                }
            } catch (e: JsonSyntaxException) {
                Timber.e(e)
            }
        }
    }

    /**
     * Focusing the field clears its errors. If it is still empty, the keyboard is hidden and
     * Truecaller is started instead. Once Truecaller fills and disables the field, this path no
     * longer fires.
     */
    fun mobileNumberFieldManager() {
        binding.ekycJetRegisterMobileNumberEt.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ErrorUtils.clear(binding.ekycJetRegisterMobileNumberTl)
                binding.ekycJetMobileNumberErrorMessage.text = ""
                if (TextUtils.isEmpty(binding.ekycJetRegisterMobileNumberEt.text.toString())) {
                    val inputMethodManager =
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
                    initTruecaller()
                }
            }
        }
    }

    /**
     * Removing before adding keeps a single instance of each watcher, because onStart calls this
     * every time.
     */
    fun nameChangeTextWatcher() {
        binding.ekycJetRegisterFullNameEt.removeTextChangedListener(nameTextWatcher)
        binding.ekycJetRegisterFullNameEt.addTextChangedListener(nameTextWatcher)

        binding.ekycJetRegisterFullNameEt.onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                ErrorUtils.clear(binding.ekycJetRegisterFullNameTl)
            }
        }

        binding.ekycJetRegisterReferCodeEt.removeTextChangedListener(referralTextWatcher)
        binding.ekycJetRegisterReferCodeEt.addTextChangedListener(referralTextWatcher)
    }

    /**
     * Request code 4000 must match the check in onRequestPermissionsResult. With permissions held,
     * a disabled location setting shows the settings alert; otherwise the location fetch starts.
     */
    fun requestLocationPermissions() {
        if (!permissionHelper.hasPermissions(*permissionHelper.permissions())) {
            requestPermissions(permissionHelper.permissions(), 4000)
        } else {
            if (!GeoUtils.isLocationEnabled(requireContext())) {
                locationSettingAlert()
            } else getCurrentLocation()
        }
    }

    /**
     * The dialog cannot be cancelled and opens the system location settings. The check runs again
     * on the next onStart, which calls requestLocationPermissions.
     */
    fun locationSettingAlert() {
        MaterialAlertDialogBuilder(requireContext(), R.style.MyTitle_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
            .setMessage(getString(R.string.ekyc_jet_turn_on_location_alert_text))
            .setCancelable(false)
            .setPositiveButton(R.string.ekyc_btn_ok) { dialog, _ ->
                requireContext().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                dialog.dismiss()
            }.show()
    }

    /**
     * Used when a permission is denied and the system will not show a rationale. It sends the user
     * to this app's settings page.
     */
    fun permissionAlertDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.MyTitle_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
            .setTitle(getString(R.string.permission_required))
            .setMessage(R.string.permission_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                openSettings()
            }.show()
    }

    /**
     * Unlike the settings dialog this one can be cancelled. OK runs the whole permission request
     * again.
     */
    private fun permissionRationaleDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.MyTitle_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
            .setTitle(getString(R.string.permission_required))
            .setMessage(R.string.permission_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                requestLocationPermissions()
            }.show()
    }

    /**
     * Opens this app's details page in system settings, started through the activity with request
     * code 5000.
     */
    fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        ActivityCompat.startActivityForResult(requireActivity(), intent, 5000, null)
    }

    /**
     * Shown when the version check returns "0". It opens the store page for the trader or investor
     * variant, picked by checkTraderApp, and finishes the activity.
     */
    fun emailAlertDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.MyTitle_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
            .setTitle(getString(R.string.ekyc_email_id_text_label))
            .setMessage(R.string.update_message)
            .setCancelable(false)
            .setPositiveButton(R.string.update) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = if (checkTraderApp.isTraderApp())
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.traderapp")
                else
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.investorapp")
                startActivity(intent)
                requireActivity().finish()
            }.show()
    }

    /**
     * If every permission is now held, location is fetched. Otherwise only the first denied
     * permission decides: without a rationale the settings dialog is shown, and with one the
     * rationale dialog asks again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 4000) {
            if (grantResults.isNotEmpty() && permissionHelper.hasPermissions(*permissionHelper.permissions())) {
                getCurrentLocation()
                return
            }
            for (i in permissions.indices) {
                val permission = permissions[i]
                val grantResult = grantResults[i]
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    val showRationale = shouldShowRequestPermissionRationale(permission)
                    if (!showRationale) {
                        permissionAlertDialog()
                        return
                    }
                    permissionRationaleDialog()
                    return
                }
            }
        }
    }

    /**
     * Returns at once when a city is already known or DeviceUtils rejects location use. It
     * requests one high-accuracy fix delivered on the main looper, and the callback is kept so
     * onDestroyView can cancel it.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation() {
        if (city.isNotEmpty()) return
        if (!DeviceUtils.canUseLocation(requireContext())) return
        if (GeoUtils.isLocationEnabled(requireContext())) {
            showLoading()
            val locationRequest = LocationRequest.create()
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            locationRequest.setInterval(3000L)
            locationRequest.setNumUpdates(1)
            locationRequest.setFastestInterval(10L)
            val callback = object : LocationCallback() {
                override fun onLocationAvailability(availability: LocationAvailability) {
                    super.onLocationAvailability(availability)
                    Timber.d("Location : " + availability.isLocationAvailable)
                }

                override fun onLocationResult(locationResult: LocationResult) {
                    Timber.d("Location : on Result")
                    hideLoading()
                    if (locationResult.equals(null)) {
                        fetchIpLocation()
                        return
                    }
                    // Each fix sets the coordinates and tries the device geocoder. If both city
                    // and state are found, the loop moves on. Otherwise the coordinates go to
                    // updateLocation for a network reverse lookup and the loop stops.
                    for (locationData in locationResult.locations) {
                        if (locationData == null) {
                            fetchIpLocation()
                            return
                        }
                        val geoCoder = GeoUtils.getAddress(requireContext(), locationData)
                        latitude = locationData.latitude.toString()
                        longitude = locationData.longitude.toString()
                        city = geoCoder?.locality ?: ""
                        state = geoCoder?.adminArea ?: ""
                        if (city.isNotEmpty() && state.isNotEmpty()) {
                            continue
                        }
                        // The geocoder gave no city or state, so resolve them from the coordinates
                        updateLocation(locationData.latitude, locationData.longitude)
                        break
                    }
                }
            }
            locationCallbackWrapper = callback
            fusedLocationClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
        } else locationSettingAlert()
    }

    /**
     * Sets up the Truecaller SDK with sdkCallback as the receiver. A profile is asked for only
     * when the SDK reports itself usable. Its activity result arrives under request code 100 in
     * onActivityResult.
     */
    fun initTruecaller() {
        val trueScope = TruecallerSdkScope.Builder(requireContext(), sdkCallback())
            .consentMode(128)
            .buttonColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
            .buttonTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_light_white))
            .loginTextPrefix(0)
            .loginTextSuffix(0)
            .ctaTextPrefix(2)
            .buttonShapeOptions(2048)
            .privacyPolicyUrl(getString(R.string.ekyc_privacy_url))
            .footerType(2)
            .consentTitleOption(0)
            .sdkOptions(16)
            .build()
        TruecallerSDK.init(trueScope)
        if (TruecallerSDK.getInstance().isUsable) {
            TruecallerSDK.getInstance().getUserProfile(this)
        }
    }

    /**
     * On success the number is stored, shown and locked, and lead_verified is logged to Firebase
     * and CleverTap. On failure, or when verification is required, the status stays "0" and the
     * phone-number hint picker is offered instead.
     */
    fun sdkCallback(): ITrueCallback = object : ITrueCallback {
        override fun onSuccessProfileShared(trueProfile: TrueProfile) {
            truecallerStatus = "1"
            userManager.setTruecallerStatus(truecallerStatus)
            // For example, "+919876543210" becomes "9876543210", which matches the ten-digit check
            // in validateForm.
            mobileNumber = trueProfile.phoneNumber.replace("+91", "")
            binding.ekycJetRegisterMobileNumberEt.setText(mobileNumber)
            binding.ekycJetRegisterMobileNumberEt.isEnabled = false
            analyticsHelper.logEvent(
                "lead_verified",
                Bundle().apply {
                    putString("ekycuserid", "")
                    putString("lsqid", "")
                    putString("ProspectOpportunityId", "")
                    putString("mobile_number", mobileNumber)
                    putString("truecaller_verified", "yes")
                }
            )
            cleverTapLogger.pushEvent("lead_verified", hashMapOf<String, Any?>().apply {
                put("mobile_number", mobileNumber)
                put("truecaller_verified", "yes")
            })
        }

        override fun onFailureProfileShared(trueError: TrueError) {
            truecallerStatus = "0"
            userManager.setTruecallerStatus(truecallerStatus)
            showPhoneNumberHint()
        }

        override fun onVerificationRequired(trueError: TrueError) {
            truecallerStatus = "0"
            userManager.setTruecallerStatus(truecallerStatus)
            showPhoneNumberHint()
        }
    }

    /**
     * Called from renderRegistration only after a successful, non-redirecting registration. It
     * sends the final-submit tracking event, a CleverTap profile and lead_filled event, a Referral
     * AO event when a referral was accepted, and a Firebase lead_filled event.
     */
    fun logUserLeadFilledData(
        ekycUserId: String?,
        lsqId: String?,
        prospectOpportunityId: String?
    ) {
        val mobileNum = if (truecallerStatus == "0") binding.ekycJetRegisterMobileNumberEt.text.toString() else mobileNumber
        val clientName = binding.ekycJetRegisterFullNameEt.text.toString()

        val eventModel = HashMap<String, Any>()
        eventModel["Status"] = "Success"
        // The event name depends on which app variant checkTraderApp reports.
        val event = if (checkTraderApp.isTraderApp()) "MO_Trader_Android_Open_Account_Final_Submit" else "MO_Investor_Android_Open_Account_Final_Submit"
        EventTracker.track(requireContext(), mobileNum, event, eventModel)

        val leadFilled = hashMapOf<String, Any?>().apply {
            put("mobile_number", mobileNum)
            put("full_name", clientName)
            put("language", "")
            put("referral_code", binding.ekycJetRegisterReferCodeEt.text.toString())
            put("south_indian_language", BooleanFormatter.format(binding.ekycJetRegisterSouthIndianCb.isChecked))
        }
        //CleverTap User Event
        cleverTapLogger.pushProfile(hashMapOf<String, Any?>().apply {
            put("Name", clientName)
            // The stored number has no country prefix, so "+91" is added only for the CleverTap
            // profile.
            put("Phone", "+91$mobileNum")
            put("Identity", "")
            put("customer_status", "Lead")
            put("ekyc_user_id", ekycUserId)
            put("lead_filled_date", GeoUtils.currentDate())
        })
        //cleverTap Lead Filled Event
        cleverTapLogger.pushEvent("lead_filled", leadFilled)

        // A null referralData gives null, not true, so the referral event is sent only after a
        // validation whose errorMessage is empty.
        if (referralData?.errorMessage?.isEmpty() == true) {
            cleverTapLogger.pushEvent("Referral AO", hashMapOf<String, Any?>().apply {
                put("Referral Code", referralData?.referralCode ?: "")
                put("Referral Name", referralData?.referralName ?: "")
                put("Referral Client Code", referralData?.clientCode ?: "")
                put("Referral Email Address", referralData?.email ?: "")
                put("Referral Contact Number", referralData?.contactNumber ?: "")
            })
        }

        //firebase
        analyticsHelper.logEvent(
            "lead_filled",
            Bundle().apply {
                putString("ekycuserid", ekycUserId)
                putString("lsqid", lsqId)
                putString("ProspectOpportunityId", prospectOpportunityId)
                putString("mobile_number", mobileNum)
                putString("language", "")
                putString("referral_code", binding.ekycJetRegisterReferCodeEt.text.toString())
                putString("south_indian_language", BooleanFormatter.format(binding.ekycJetRegisterSouthIndianCb.isChecked))
            }
        )
    }

    /**
     * Only errors are shown here. Success only updates the loading state.
     */
    override fun renderUserDetails(uiModel: UiState<UserDetails>) {
        ekycRegisterDisplayLoading(uiModel.showLoading)
        when (uiModel) {
            is UiState.ErrorState ->
                showError(uiModel.error)
            else -> {}
        }
    }

    /**
     * On error the stored referral is dropped. On success the fields are copied and then corrected
     * by one of three branches: rejected, accepted with a name, or neither.
     */
    override fun renderReferral(uiModel: UiState<ReferralData>) {
        ekycRegisterDisplayLoading(uiModel.showLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                val error = uiModel.error
                referralData = null
                when (error) {
                    is ApiException ->
                        handleUserCodeError(error.response.message)
                    else -> handleErrors(error)
                }
            }
            is UiState.SuccessState -> {
                val data = uiModel.data
                referralData = data
                referralContact = data.clientCode
                referralCode = data.referralCode
                referralName = data.referralName
                referralMessage = data.errorMessage
                referredFlag = if (data.isReferred) "1" else "0"

                binding.ekycJetReferByText.text = ""
                binding.ekycJetReferByText.visibility = View.GONE

                when {
                    // A rejection shows the message, enables the field even if the deep link
                    // locked it, and wipes the values just copied, including leadSource.
                    data.errorMessage.isNotEmpty() -> {
                        ErrorUtils.show(
                            binding.ekycJetRegisterReferCodeTl,
                            data.errorMessage
                        )
                        binding.ekycJetRegisterReferCodeEt.isEnabled = true
                        referralContact = ""
                        referralCode = ""
                        referralName = ""
                        referralMessage = ""
                        referredFlag = "0"
                        leadSource = ""
                        binding.ekycJetReferByText.visibility = View.GONE
                    }
                    data.isReferred && data.referralName.isNotEmpty() -> {
                        // A deep-link leadSource of "Social Media" is kept. A code typed by hand
                        // gets "EKYC".
                        if (leadSource.isEmpty()) leadSource = "EKYC"

                        binding.ekycJetRegisterReferCodeTl.error = null
                        binding.ekycJetReferByText.apply {
                            text = getString(R.string.ekyc_jet_refer_by) + data.referralName
                            visibility = View.VISIBLE
                        }
                        // A manual code reaches this point because the Proceed tap asked for
                        // validation, so submission continues here. A deep-link code was validated
                        // without a tap, so nothing is submitted.
                        if (!isReferralDataFromDeepLink)
                            subject.onNext(UiEvent.Proceed)
                    }
                    else -> {
                        // Neither rejected nor accepted: leadSource stays empty, so the next
                        // submit asks for validation again.
                        binding.ekycJetRegisterReferCodeTl.error = null
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * A data value of "0" shows the update dialog. Any other value starts the location permission
     * flow.
     */
    override fun renderAppVersionCheck(uiModel: UiState<String>) {
        ekycRegisterDisplayLoading(uiModel.showLoading)
        when (uiModel) {
            is UiState.SuccessState -> {
                if (uiModel.data == "0") {
                    emailAlertDialog()
                } else {
                    requestLocationPermissions()
                }
            }
            else -> {}
        }
    }

    /**
     * The server message is used as a code. Unknown codes, and null, only clear the errors. The
     * number field shows errors with a red outline and the TextView instead of ErrorUtils, and
     * codes "4" and "6" give the same message.
     */
    fun handleUserCodeError(errorCode: String?) {
        clearErrors()
        when (errorCode) {
            "1" ->
                ErrorUtils.show(
                    binding.ekycJetRegisterFullNameTl,
                    getString(R.string.ekyc_label_name_required)
                )
            "2" -> {
                binding.ekycJetRegisterMobileNumberTl.boxStrokeColor =
                    ContextCompat.getColor(requireContext(), R.color.ekyc_error_red_color)
                binding.ekycJetMobileNumberErrorMessage.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.ekyc_label_mobile_required)
                }
            }
            "4" -> {
                binding.ekycJetRegisterMobileNumberTl.boxStrokeColor =
                    ContextCompat.getColor(requireContext(), R.color.ekyc_error_red_color)
                binding.ekycJetMobileNumberErrorMessage.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.ekyc_label_mobile_invalid)
                }
            }
            "5" -> {
                ErrorUtils.show(
                    binding.ekycJetRegisterTermsConditionTl,
                    getString(R.string.ekyc_label_terms_required)
                )
            }
            "6" -> {
                binding.ekycJetRegisterMobileNumberTl.boxStrokeColor =
                    ContextCompat.getColor(requireContext(), R.color.ekyc_error_red_color)
                binding.ekycJetMobileNumberErrorMessage.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.ekyc_label_mobile_invalid)
                }
            }
            "9" ->
                ErrorUtils.show(
                    binding.ekycJetRegisterReferCodeTl,
                    getString(R.string.ekyc_label_referral_required)
                )
            "10" ->
                ErrorUtils.show(
                    binding.ekycJetRegisterFullNameTl,
                    getString(R.string.ekyc_label_valid_name_required)
                )
        }
    }

    /**
     * Resets all four layouts, hides the number message and restores the normal outline color,
     * undoing both ways errors are shown.
     */
    fun clearErrors() {
        ErrorUtils.clear(binding.ekycJetRegisterFullNameTl)
        ErrorUtils.clear(binding.ekycJetRegisterMobileNumberTl)
        ErrorUtils.clear(binding.ekycJetRegisterReferCodeTl)
        ErrorUtils.clear(binding.ekycJetRegisterTermsConditionTl)
        binding.ekycJetMobileNumberErrorMessage.apply {
            visibility = View.GONE
            text = ""
        }
        binding.ekycJetRegisterMobileNumberTl.boxStrokeColor =
            ContextCompat.getColor(requireContext(), R.color.ekyc_jet_input_layout_color)
    }

    // Falls back to an IP based lookup when no device location is available
    private fun fetchIpLocation() {
        // Failures and bad responses are ignored, so city and state stay empty and
        // registrationRequest falls back to country.
        val retrofit = GeoRetrofitBuilder("https://geolocation-db.com/json/GEOLOCATION_DB_KEY/")
        val retrofitAPI = retrofit.build().create(GeoApi::class.java)
        try {
            val call: Call<GeoResponse> = retrofitAPI.ipLocation("https://geolocation-db.com/json/GEOLOCATION_DB_KEY/")
            call.enqueue(object : Callback<GeoResponse> {
                override fun onResponse(call: Call<GeoResponse>, response: Response<GeoResponse>) {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            // IP coordinates go through the same reverse lookup as a device fix.
                            updateLocation(it.latitude, it.longitude)
                        }
                    }
                }

                override fun onFailure(call: Call<GeoResponse>, t: Throwable) {}
            })
        } catch (e: Exception) {
            e.localizedMessage
        }
    }

    /**
     * Stores the coordinates as strings and asks the reverse-geocoding service for place names.
     * Retrofit delivers the callback on the main thread, so the fields are written there. A failed
     * call leaves city, state and country unchanged.
     */
    private fun updateLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude.toString()
        this.longitude = longitude.toString()
        val retrofit = GeoRetrofitBuilder("https://api.opencagedata.com/")
        val retrofitAPI = retrofit.build().create(GeoApi::class.java)

        try {
            // The coordinates go into the query, so 19.07 and 72.87 give "q=19.07,72.87". The URL
            // is kept for the registration payload.
            this.geocodeUrl = "https://api.opencagedata.com/geocode/v1/json?q=$latitude,$longitude&key=OPENCAGE_API_KEY&language=en&pretty=1/"
            val call: Call<GeoCodeResponse> = retrofitAPI.reverseGeocode(geocodeUrl)
            call.enqueue(object : Callback<GeoCodeResponse> {
                override fun onResponse(call: Call<GeoCodeResponse>, response: Response<GeoCodeResponse>) {
                    // Saved before the success check. A missing body serializes through Gson to
                    // the text "null".
                    this@EkycRegistrationFragment.geocodeJson = Gson().toJson(response.body())
                    if (response.isSuccessful) {
                        val result = response.body()
                        // Only the first result is used. Missing parts become "", so an empty
                        // result list clears all three values.
                        this@EkycRegistrationFragment.city = result?.results?.firstOrNull()?.components?.city ?: ""
                        this@EkycRegistrationFragment.state = result?.results?.firstOrNull()?.components?.state ?: ""
                        this@EkycRegistrationFragment.country = result?.results?.firstOrNull()?.components?.country ?: ""
                    }
                }

                override fun onFailure(call: Call<GeoCodeResponse>, t: Throwable) {}
            })
        } catch (e: Exception) {
            Timber.e(e.localizedMessage)
        }
    }

    /**
     * Builds a record from the current registrationRequest plus fixed values and saves it under
     * the mobile number. It is called with status true on success and with false and the message
     * on failures.
     */
    fun handleUserFirebaseEntry(
        status: Boolean,
        errorMessage: String?,
        almsLeadId: String?,
        opportunityId: String?,
        ekycUserId: String?,
        requestId: String?
    ) {
        val model = registrationRequest()
        val firebaseUserDataModel = FirebaseUserData(
            traffic_source = "direct",
            campaign = "",
            step = 1,
            platform = "Android",
            city = model.city,
            state = model.state,
            product_type = "Equity",
            mobileNo = model.mobileNumber,
            client_code = model.clientCode,
            mode = "Online",
            channel = "Mobile App",
            affiliate_source = appsFlyerData.get(),
            fcm_device_token = fcmToken.get(),
            app_id = appId.get(),
            truecaller_status = model.isTrueCallerAvail,
            app_version_code = "0.0.1",
            operating_system = "Android",
            app_type = AppSource.of(checkTraderApp.isTraderApp()),
            status = status,
            device_model = GeoUtils.deviceModel(),
            os_version = GeoUtils.osVersion(),
            error_message = errorMessage,
            request_id = requestId,
            ekyc_user_id = ekycUserId,
            alms_lead_id = almsLeadId,
            opportunity_id = opportunityId
        )
        databaseManager.saveUserData(firebaseUserDataModel, model.mobileNumber)
    }

    /**
     * Request code 100 goes to the Truecaller SDK. Code 300 comes from showPhoneNumberHint:
     * RESULT_OK fills the number, and result code 1002 opens the keyboard for typing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 100 -> {
                TruecallerSDK.getInstance().onActivityResultObtained(requireActivity(), requestCode, resultCode, data)
            }
            requestCode == 300 && resultCode == Activity.RESULT_OK -> {
                // With no credential in the result, nothing changes.
                val credential: Credential = data?.getParcelableExtra("com.google.android.gms.credentials.Credential") ?: return
                // Drops the first three characters of the id, so "+919876543210" becomes
                // "9876543210". The cursor is then moved to the end.
                val contact = credential.id.substring(3)
                binding.ekycJetRegisterMobileNumberEt.apply {
                    setText(contact)
                    setSelection(length())
                }
            }
            requestCode == 300 && resultCode == 1002 -> {
                GeoUtils.showKeyboard(binding.ekycJetRegisterMobileNumberEt)
            }
        }
    }

    /**
     * Opens the system phone-number picker under request code 300, which onActivityResult handles.
     * A send failure is only printed, and the field stays empty for typing.
     */
    private fun showPhoneNumberHint() {
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .build()
        val intent = Credentials.getClient(requireContext()).getHintPickerIntent(hintRequest)
        try {
            startIntentSenderForResult(intent.intentSender, 300, null, 0, 0, 0, Bundle.EMPTY)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

}
