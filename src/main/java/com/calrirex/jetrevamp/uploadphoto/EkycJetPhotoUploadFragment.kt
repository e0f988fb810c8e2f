/*
 * A fragment screen for capturing and uploading a live photo in a KYC flow, implementing a view
 * interface that an injected presenter drives. User actions and SDK outcomes become
 * OtherDetailsAction events pushed onto a shared PublishSubject, and the presenter reads them
 * through observe methods that filter the stream by type. Results come back through render methods
 * taking a UiState, which toggle progress and redraw the photo card. Location fields are filled by
 * a one-shot fused location request started in onStart, with IP lookup and reverse geocoding over
 * Retrofit as fallbacks, and are read later when capture data and liveness requests are built.
 * Flags from the first photo detail item decide whether capture goes through the face capture SDK
 * or a document picker.
 */
package com.calrirex.jetrevamp.uploadphoto

import usermanager.EkycUser as User
import en.OtherDetailsAction
import analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import trader.CheckTraderApp
import capture.PhotoCaptureData
import co.hyperverge.hypersnapsdk.HyperSnapSDK
import co.hyperverge.hypersnapsdk.activities.HVFaceActivity
import co.hyperverge.hypersnapsdk.objects.HVFaceConfig
import co.hyperverge.hypersnapsdk.objects.HyperSnapParams
import co.hyperverge.hypersnapsdk.listeners.FaceCaptureCompletionHandler
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import com.calrirex.jetapp.uploadphoto.JetOtherOptionsUploadDialog
import databinding.FragmentEkycJetPhotoUploadBinding
import cs.CmrCopyType
import panstatus.CmrStatus
import panstatus.CmrStatus.APPROVED
import panstatus.CmrStatus.NOT_UPLOADED
import panstatus.CmrStatus.REJECTED
import panstatus.CmrStatus.UPLOADED
import cs.CmrStatusMapper
import panstatus.CmrUploadResult
import cs.TorvenorSessionModel as DigioSessionModel
import cs.DocumentType
import documents.LivePhotoUploadResponse
import documents.Proof
import cs.ResultStatus
import errors.ApiError
import errors.ErrorType
import tracking.EventTracker
import fileupload.FileUploadHelper
import geo.GeoApi
import geo.GeoResponse as GeoLocationResponse
import geo.GeoCodeResponse as OpenCageResponse
import geo.GeoRetrofitBuilder as RetrofitBuilder
import `in`.torvenor.sdk.kyc.TorvenorSession
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.HashMap
import javax.inject.Inject
import com.jakewharton.rxrelay2.PublishRelay
import common.DigioConfig
import common.DigioEnvironment
import liveness.LivenessResult
import livephoto.LivePhotoItem
import location.UserLocationHelper
import logging.Logger
import org.json.JSONObject
import permissions.PermissionUtils
import photoupload.EkycJetPhotoUploadView
import photoupload.EkycPresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import analytics.AnalyticsEvents
import selfie.HyperVergeRequestModel
import selfie.LivenessConfig
import it.ToggleEvent
import analytics.CleverTapLogger
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState
import usermanager.UserManager2 as UserManagerImpl
import location.GeoUtils
import utils.ImageLoader
import verification.VrHelper

/**
 * Events leave through several streams: subject carries most actions, toggleSubject carries toggle
 * events, the inherited events stream carries camera-closed, take-photo and Unit events, and
 * uploadRelay feeds finish requests.
 */
class EkycJetPhotoUploadFragment : CommonFragment(), EkycJetPhotoUploadView {

    /**
     * Assigned only in the successful face capture callback in startLiveness, so
     * getHyperVergeRequestModel throws UninitializedPropertyAccessException if called before a
     * capture succeeds.
     */
    private lateinit var objHyperVergeRequestModel: HyperVergeRequestModel
    /**
     * These three flags are overwritten from the first LivePhotoItem, where only the string "1"
     * counts as true, and are changed again by renderUploadResponse and onTorvenorKycFailure.
     */
    private var selfieEnabled = false
    private var livenessEnabled = false
    private var photoRetakeEnabled = false
    /**
     * True when the item's source equals "Hyperverge" in any case; it picks CaptureDocument over
     * PickDocument when capture is requested.
     */
    private var useHyperverge = false
    /**
     * Kept so the same callback instance can be removed from the client in onStart and
     * onDestroyView.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Replaced on every onStart, so it is only initialized after the first start.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    lateinit var binding: FragmentEkycJetPhotoUploadBinding

    @Inject
    lateinit var vrHelper: VrHelper

    @Inject
    lateinit var userManagerImpl: UserManagerImpl

    @Inject
    lateinit var presenter: EkycPresenter

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var checkTraderApp: CheckTraderApp

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    @Inject
    lateinit var userLocationHelper: UserLocationHelper

    @Inject
    lateinit var appCompatActivity: AppCompatActivity

    /**
     * Shared with FileUploadHelper and both dialogs, so their emissions reach the same subscribers
     * as this fragment's; a PublishSubject drops anything emitted before a subscriber attaches.
     */
    private val subject = PublishSubject.create<OtherDetailsAction>()
    private val toggleSubject = ToggleEvent.create()
    private lateinit var fileUploadHelper: FileUploadHelper

    /**
     * Read only through observeFinishRequests, filtered to Proof.LivePhoto.
     */
    private var uploadRelay: PublishRelay<Proof> = PublishRelay.create()

    override fun getLayoutId(): Int = R.layout.fragment_ekyc_live_photo_accordian_view

    /**
     * Empty until onViewCreated reads the user; proofId stays empty until onLivePhotoProof runs,
     * and both are exposed through idsPair.
     */
    private var userId: String = ""
    private var proofId: String = ""

    /**
     * These location strings start empty and are read as they stand, so a capture made before any
     * location arrives sends empty strings.
     */
    private var city: String = ""
    private var state: String = ""
    private var latitude: String = ""
    private var longitude: String = ""
    private var country: String = ""
    /**
     * Set by renderLivenessConfig and copied into each PhotoCaptureData.
     */
    private var transactionId: String = ""

    /**
     * Remembered when permissions must be requested, so onRequestPermissionsResult can open that
     * document afterwards.
     */
    private var pendingDocType: String = ""

    /**
     * Set when a session starts and used as the document id in every TorvenorResult this class
     * emits.
     */
    private var torvenorDocumentId: String = ""

    /**
     * Pairs userId with proofId; either can be empty before its setter has run.
     */
    override val idsPair: Pair<String, String>
        get() = userId to proofId

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the presenter when the view goes, before the location callback is released.
        presenter.detach()

        // The client exists only after onStart, so the guard avoids touching an uninitialized
        // lateinit when the view is destroyed earlier.
        if (::fusedLocationProviderClient.isInitialized) {
            locationCallback?.let { locationCallback ->
                fusedLocationProviderClient.removeLocationUpdates(locationCallback)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new helper is built on each start and bound to this fragment and the shared subject.
        fileUploadHelper = FileUploadHelper(this, subject)

        // Removes the previous client's callback before the client is replaced, so an earlier
        // request is not left running after a restart.
        if (::fusedLocationProviderClient.isInitialized) {
            locationCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // Requests a single location fix; it returns early without permission or with location
        // turned off.
        startLocationUpdates()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize the SDK
        HyperSnapSDK.init(
            requireContext(),
            "YOUR_HYPERSNAP_APP_ID",
            "YOUR_HYPERSNAP_APP_KEY",
            HyperSnapParams.Region.India
        )

        // Falls back to an empty id when no user is stored.
        userId = userManager.getUser()?.ekycUserId ?: ""

        binding = FragmentEkycJetPhotoUploadBinding.bind(view)
        // binding is assigned on the line before, so anything the presenter reads through binding
        // during init is already set.
        presenter.init()
        // Reports the screen load on the inherited analytics stream.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Each take-photo click becomes one PhotoCaptureData; a fresh fix from userLocationHelper
     * overwrites the stored location fields, and otherwise the values left by the fused callback
     * are sent as they are.
     */
    override fun observeCaptureClicks(): Observable<PhotoCaptureData> {
        return binding.btnTakePhoto.clicks()
            .map {
                // The timestamp is taken at click time, not at the time the location was fixed.
                val timestamp = GeoUtils.currentTimestamp()
                userLocationHelper.getLocation()?.let {
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()

                    // A null address clears city, state and country to empty strings while
                    // latitude and longitude keep the new fix.
                    val address = GeoUtils.getAddress(requireContext(), it)
                    city = address?.locality ?: ""
                    state = address?.adminArea ?: ""
                    country = address?.countryName ?: ""

                    Logger.log("Location before button: Latitude:- $latitude --- Long $longitude --- City $city")
                }

                PhotoCaptureData(
                    city,
                    state,
                    country,
                    timestamp,
                    latitude,
                    longitude,
                    transactionId,
                    GeoUtils.isLocationEnabled(requireContext())
                )
            }
    }

    /**
     * Each observe method filters one stream with ofType, so an emission reaches only the
     * subscribers of its own class.
     */
    override fun observeRetake(): Observable<OtherDetailsAction.Retake> {
        return subject.ofType(OtherDetailsAction.Retake::class.java)
    }

    override fun observeRetryRequests(): Observable<OtherDetailsAction.Retry> {
        return subject
            .ofType(OtherDetailsAction.Retry::class.java)
    }

    /**
     * Both toggle observers read toggleSubject, not subject.
     */
    override fun observeToggleShown(): Observable<ToggleEvent.Hidden> {
        return toggleSubject.ofType(ToggleEvent.Hidden::class.java)
    }

    override fun observeHideLoader(): Observable<OtherDetailsAction.HideLoader> {
        return subject.ofType(OtherDetailsAction.HideLoader::class.java)
    }

    override fun observeToggleEvents(): Observable<ToggleEvent.Shown> {
        return toggleSubject.ofType(ToggleEvent.Shown::class.java)
    }

    override fun observeCaptureRequests(): Observable<OtherDetailsAction.CaptureDocument> {
        return subject.ofType(OtherDetailsAction.CaptureDocument::class.java)
    }

    override fun observeCameraClosed(): Observable<OtherDetailsAction.CameraClosed> {
        // Camera-closed, Unit and take-photo events come from the inherited events stream rather
        // than subject.
        return events.ofType(OtherDetailsAction.CameraClosed::class.java)
    }

    override fun observeCaptureDocument(): Observable<OtherDetailsAction.PickDocument> {
        return subject.ofType(OtherDetailsAction.PickDocument::class.java)
    }

    override fun observeTorvenorResults(): Observable<OtherDetailsAction.TorvenorResult> {
        return subject.ofType(OtherDetailsAction.TorvenorResult::class.java)
    }

    override fun observeTorvenorStart(): Observable<OtherDetailsAction.TorvenorStarted> {
        return subject.ofType(OtherDetailsAction.TorvenorStarted::class.java)
    }

    override fun observeUnitEvents(): Observable<Unit> {
        return events.ofType(Unit::class.java)
    }

    override fun observeTakePhoto(): Observable<OtherDetailsAction.TakePhoto> {
        return events.ofType(OtherDetailsAction.TakePhoto::class.java)
    }

    override fun observeErrors(): Observable<OtherDetailsAction.ErrorOccurred> {
        return subject
            .ofType(OtherDetailsAction.ErrorOccurred::class.java)
    }

    override fun observeOtherOptions(): Observable<OtherDetailsAction.ShowOtherOptions> {
        return subject.ofType(OtherDetailsAction.ShowOtherOptions::class.java)
    }

    override fun observeTorvenorRequests(): Observable<OtherDetailsAction.TorvenorRequested> {
        return subject.ofType(OtherDetailsAction.TorvenorRequested::class.java)
    }

    override fun observeUploadedImages(): Observable<OtherDetailsAction.Uploaded> {
        return subject.ofType(OtherDetailsAction.Uploaded::class.java)
    }

    /**
     * This emits rather than subscribes: with all file permissions, useHyperverge true sends
     * CaptureDocument(docType) and false sends PickDocument(docType); without them the type is
     * saved and permissions are requested.
     */
    override fun observeCaptureDocument(docType: String) {
        val hasAllPermissions =
            fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())
        if (hasAllPermissions) {
            if (useHyperverge) {
                subject.onNext(OtherDetailsAction.CaptureDocument(docType))
            } else {
                subject.onNext(OtherDetailsAction.PickDocument(docType))
            }
        } else {
            pendingDocType = docType
            // Request code 400 is the one onRequestPermissionsResult checks.
            requestPermissions(fileUploadHelper.permissions(), 400)
        }
    }

    /**
     * File handling for remove, view and picker results is delegated to fileUploadHelper.
     */
    override fun onRemoveDocument(docType: String) {
        fileUploadHelper.removeDocument(docType)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 1001 from the location settings prompt also land here and go to
        // the helper.
        fileUploadHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onImageUploaded(
        imageUrl: String,
        messageResponse: String
    ) {
        // Wraps the URL and message as an Uploaded action for the presenter.
        subject.onNext(OtherDetailsAction.Uploaded(imageUrl, messageResponse))
    }

    override fun onViewDocument(docType: String) {
        fileUploadHelper.openDocument(docType)
    }

    override fun observeDeleteClicks(): Observable<Unit> {
        // Delete clicks are passed through raw, with no mapping.
        return binding.ivLivePhotoDelete.clicks()
    }

    @SuppressLint("MissingPermission")
    private
    /**
     * Asks for one high-accuracy fix and fills city, state, latitude and longitude from it,
     * falling back to IP lookup or reverse geocoding when data is missing.
     */
    fun startLocationUpdates() {
        // Without location permission it returns quietly, with no prompt and no progress shown.
        if (!PermissionUtils.hasLocationPermission(requireContext()))
            return

        // With location turned off, the user is sent to the settings prompt and no request is
        // made.
        if (!GeoUtils.isLocationEnabled(requireContext())) {
            showLocationPrompt()
            return
        } else {
            // Progress stays visible until the first result reaches onLocationResult.
            handleProgress(true)
            // numUpdates = 1 ends the request after one fix; interval is 3000 ms and
            // fastestInterval 10 ms.
            val locationRequest = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = 3000
                numUpdates = 1
                fastestInterval = 10
            }

            locationCallback = object : LocationCallback() {
                override fun onLocationAvailability(availability: LocationAvailability) {
                    super.onLocationAvailability(availability)

                    Logger.log("Location : ${availability.isLocationAvailable}")
                }

                override fun onLocationResult(locationResult: LocationResult) {
                    Logger.log("Location : on Result")
                    // Progress is hidden before any branch, so the fallback lookups run with no
                    // loader showing.
                    handleProgress(false)

                    // When no result is present, the IP-based lookup supplies coordinates instead.
                    if (locationResult.equals(null)) {
                        fetchGeoLocation()
                        return
                    }

                    // Each location is reverse geocoded; a null entry starts the IP lookup and
                    // stops the loop.
                    for (location in locationResult.locations) {
                        if (location == null) {
                            fetchGeoLocation()
                            break
                        }
                        val address = GeoUtils.getAddress(requireContext(), location)
                        city = address?.locality ?: ""
                        state = address?.adminArea ?: ""

                        // If locality or adminArea is missing, the network reverse geocode fills
                        // city and state, and this location's coordinates are not stored. Example:
                        // locality "Pune" with a null adminArea calls fetchLocationDetails and
                        // returns.
                        if (city.isEmpty() || state.isEmpty()) {
                            fetchLocationDetails(location.latitude, location.longitude)
                            return
                        }

                        // Coordinates are stored only once both city and state were found locally.
                        latitude = location.latitude.toString()
                        longitude = location.longitude.toString()
                    }
                }
            }

            // The main looper makes the callback run on the UI thread; the cast is on the callback
            // that was just assigned.
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest,
                locationCallback as LocationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Builds a new Retrofit client on each call, looks up coordinates by IP address and passes
     * them to fetchLocationDetails, so only city and state change and latitude and longitude keep
     * their values.
     */
    private fun fetchGeoLocation() {
        val retrofit = RetrofitBuilder("https://geolocation-db.com/json/YOUR_GEOLOCATION_DB_KEY/").build()
        // Create GeoApi
        val apiService = retrofit.create(GeoApi::class.java)

        try {
            apiService.ipLocation("https://geolocation-db.com/json/YOUR_GEOLOCATION_DB_KEY/")
                .enqueue(object : Callback<GeoLocationResponse> {
                    override fun onResponse(
                        call: Call<GeoLocationResponse>,
                        response: Response<GeoLocationResponse>
                    ) {
                        // An unsuccessful response or a null body is ignored, and onFailure is
                        // empty, so a failed lookup leaves every field unchanged.
                        if (response != null) {
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    fetchLocationDetails(it.latitude, it.longitude)
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<GeoLocationResponse>,
                        t: Throwable
                    ) {
                    }
                })
        } catch (exception: Exception) {
            // Exceptions thrown while enqueueing are caught and their message is discarded.
            exception.localizedMessage
        }
    }

    /**
     * Reverse geocodes through a new Retrofit client and takes city and state from the first
     * result's components.
     */
    private fun fetchLocationDetails(lat: Double, lng: Double) {
        val retrofit = RetrofitBuilder("https://api.opencagedata.com/").build()
        // Create GeoApi
        val apiService = retrofit.create(GeoApi::class.java)

        try {
            apiService.reverseGeocode("https://api.opencagedata.com/geocode/v1/json?q=$lat,$lng&key=YOUR_OPENCAGE_API_KEY&language=en&pretty=1/")
                .enqueue(object : Callback<OpenCageResponse> {
                    override fun onResponse(
                        call: Call<OpenCageResponse>,
                        response: Response<OpenCageResponse>
                    ) {
                        if (response != null) {
                            if (response.isSuccessful) {
                                val result = response.body()
                                // A missing result or component writes an empty string over the
                                // earlier value; for a body with no results, both city and state
                                // become "".
                                city = result?.results?.firstOrNull()?.components?.city ?: ""
                                state = result?.results?.firstOrNull()?.components?.state ?: ""
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<OpenCageResponse>,
                        t: Throwable
                    ) {
                    }
                })
        } catch (exception: Exception) {
            exception.localizedMessage
        }
    }

    /**
     * The card view shows while loading; on success the warning text is shown, the loader is
     * hidden and analytics fire for logged-in users.
     */
    override fun renderUserInfo(uiModel: UiState<String>) {
        (requireActivity() as CommonActivity).setCardViewVisible(uiModel.loading)
        when (uiModel) {
            is ErrorState -> showThrowableError(uiModel.error)
            is SuccessState -> {
                showWarning(uiModel.data)
                subject.onNext(OtherDetailsAction.HideLoader)

                // Analytics run only for a logged-in user, and null user fields are sent as empty
                // strings.
                if (userManager.isLoggedIn()) {
                    val user: User? = userManagerImpl.getUser()

                    analyticsHelper.logEvent(
                        "photo_uploaded", Bundle().apply {
                            putString("ekycuserid", user?.ekycUserId ?: "")
                            putString("lsqid", user?.lsqId ?: "")
                            putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                        }
                    )

                    trackSelfie()

                    cleverTapLogger.logEvent(
                        "photo_uploaded",
                        HashMap<String, String>().apply {
                            put(
                                "mobile_number",
                                userManager.getUser()?.mobile ?: ""
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Returns the model built by the last successful face capture.
     */
    override fun getHyperVergeRequestModel(): HyperVergeRequestModel {
        return objHyperVergeRequestModel
    }

    /**
     * A successful upload state resets the card to its not-uploaded look.
     */
    override fun renderUploadState(uiModel: UiState<String>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is ErrorState -> showThrowableError(uiModel.error)
            is SuccessState -> {
                updateLivePhotoStatus(NOT_UPLOADED, "")
            }
        }
    }

    /**
     * On error the card is reset before the error shows; on success the image loads and the card
     * takes the returned upload status.
     */
    override fun renderCapture(uiModel: UiState<CmrUploadResult>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is ErrorState -> {
                updateLivePhotoStatus(NOT_UPLOADED, "")
                showThrowableError(uiModel.error)
            }
            is SuccessState -> {
                ImageLoader.loadImage(
                    requireContext(),
                    uiModel.data.url,
                    binding.ivLivePhoto
                )
                showLivePhotoState(true, uiModel.data.uploadStatus)
            }
        }
    }

    /**
     * Shows the uploaded layout and lets the status decide whether the card is marked verified.
     */
    override fun updateFileStatus(fileStatus: CmrStatus) {
        showLivePhotoState(true, fileStatus)
    }

    /**
     * Expands the card, then applies the flags from the first item; first throws
     * NoSuchElementException on an empty list.
     */
    override fun renderLivePhotoDetails(livePhotoDetails: List<LivePhotoItem>) {
        binding.cardLivePhoto.setViewExpand()
        binding.cardLivePhoto.setExpanded(true)
        val firstVerification = livePhotoDetails.first()
        // Example: selfieFlag "1", retakeFlag "0" and liveFlag "" give selfie on, retake off and
        // liveness off.
        selfieEnabled = firstVerification.selfieFlag == "1"
        photoRetakeEnabled = firstVerification.retakeFlag == "1"
        livenessEnabled = firstVerification.liveFlag == "1"
        useHyperverge = firstVerification.source.equals("Hyperverge", ignoreCase = true)

        run {
            // A saved photo is shown only for a CLIENTPHOTO item with a non-empty image URL.
            if (firstVerification.type.equals(DocumentType.CLIENTPHOTO.toString(), ignoreCase = true) &&
                firstVerification.imageUrl.isNotEmpty()
            ) {
                showSavedPhoto(firstVerification)
            }
        }
    }

    /**
     * Applies the same flags and saved photo as renderLivePhotoDetails without expanding the card;
     * renderLivenessStatus calls it.
     */
    override fun updateLivePhotoDetails(livePhotoDetails: List<LivePhotoItem>) {
        val firstVerification = livePhotoDetails.first()
        selfieEnabled = firstVerification.selfieFlag == "1"
        photoRetakeEnabled = firstVerification.retakeFlag == "1"
        livenessEnabled = firstVerification.liveFlag == "1"
        useHyperverge = firstVerification.source.equals("Hyperverge", ignoreCase = true)

        if (firstVerification.type.equals(DocumentType.CLIENTPHOTO.toString(), ignoreCase = true) &&
            firstVerification.imageUrl.isNotEmpty()
        ) {
            showSavedPhoto(firstVerification)
        }
    }

    override fun renderLocationStatus(uiModel: UiState<Pair<ResultStatus, String>>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is ErrorState -> showThrowableError(uiModel.error)
            is SuccessState -> {
                uiModel.data.first.let { status ->
                    if (status == ResultStatus.Success) {
                        if (GeoUtils.isLocationEnabled(requireContext())) {
                            subject.onNext(OtherDetailsAction.LocationVerified)
                        } else {
                            showLocationPrompt()
                        }
                    } else {
                        // Any other status shows the returned message as a service error and stops
                        // userLocationHelper.
                        Logger.log("User $status")
                        showApiError(ApiError(uiModel.data.second, ErrorType.SERVICE_ERROR))
                        userLocationHelper.stop()
                    }
                }
            }
        }
    }

    override fun observeLocationVerified(): Observable<OtherDetailsAction.LocationVerified> {
        return subject.ofType(OtherDetailsAction.LocationVerified::class.java)
    }

    /**
     * The dialog gets the shared subject, so its actions reach the presenter; the !! throws if the
     * fragment is detached.
     */
    override fun showExitDialog() {
        val exitDialog = JetExitDialog()
        exitDialog.setDialogData(
            subject,
            CmrCopyType.UPLOAD_PHOTO.id
        )
        exitDialog.show(activity?.supportFragmentManager!!, "photo")
    }

    /**
     * Only a response status of "1" counts as an upload; any other value resets the card.
     */
    override fun renderUploadResponse(uiModel: UiState<LivePhotoUploadResponse>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is ErrorState -> {
                updateLivePhotoStatus(NOT_UPLOADED, "")
                showThrowableError(uiModel.error)
            }
            is SuccessState -> {
                if (uiModel.data.status == "1") {
                    val user: User? = userManagerImpl.getUser()
                    showLivePhotoState(true, UPLOADED)
                    // The response's imageUrl is loaded into the preview.
                    val message = uiModel.data.imageUrl
                    ImageLoader.loadImage(
                        requireContext(),
                        message,
                        binding.ivLivePhoto
                    )

                    if (userManager.isLoggedIn()) {
                        analyticsHelper.logEvent(
                            "photo_uploaded", Bundle().apply {
                                putString("ekycuserid", user?.ekycUserId ?: "")
                                putString("lsqid", user?.lsqId ?: "")
                                putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                            })

                        cleverTapLogger.logEvent(
                            "photo_uploaded",
                            HashMap<String, String>().apply {
                                put(
                                    "mobile_number",
                                    userManager.getUser()?.mobile ?: ""
                                )
                            }
                        )
                        trackSelfie()
                    }
                } else {
                    updateLivePhotoStatus(NOT_UPLOADED, "")
                    // Example: status "0" with showOtherOptions true turns liveness and retake on,
                    // turns selfie off and opens the other-options dialog with the message.
                    if (uiModel.data.showOtherOptions) {
                        livenessEnabled = true
                        photoRetakeEnabled = true
                        selfieEnabled = false

                        showOtherOptions(uiModel.data.message)
                    }
                }
            }
        }
    }

    override fun renderTorvenorSession(uiModel: UiState<DigioSessionModel>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is ErrorState -> showThrowableError(uiModel.error)
            is SuccessState -> {
                // A ready session starts the KYC flow at once.
                onTorvenorSessionReady(uiModel.data)
            }
        }
    }

    override fun renderLivenessConfig(uiModel: UiState<LivenessConfig>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is ErrorState -> showThrowableError(uiModel.error)
            is SuccessState -> {
                // The face capture screen launches before transactionId is stored; its callback
                // reads the transaction id from the config, not from this field.
                startLiveness(uiModel.data)
                transactionId = uiModel.data.transactionId
            }
        }
    }

    override fun renderLivenessStatus(uiModel: UiState<LivenessResult>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is ErrorState -> showThrowableError(uiModel.error)
            is SuccessState -> {
                // Reapplies the flags and saved photo from the liveness result.
                updateLivePhotoDetails(uiModel.data.livePhotoDetails)
            }
        }
    }

    override fun showLocationPromptAction() {
        showLocationPrompt()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the location helper on each resume; the only stop call in this class is in
        // renderLocationStatus.
        userLocationHelper.start()
    }


    /**
     * For request 400: with a non-empty result array and all permissions held, it emits a capture
     * or pick action for "LivePhoto"; every other case opens pendingDocType through the helper.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 400) {
            // The flag holds whether the result array is empty, so the branch below runs only when
            // results came back.
            val isPermissionGranted = grantResults.isEmpty()
            if (isPermissionGranted.not()) {
                val hasAllPermissions =
                    fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())
                if (hasAllPermissions) {

                    if (useHyperverge) {
                        // The document type sent here is the fixed "LivePhoto", not
                        // pendingDocType.
                        subject.onNext(OtherDetailsAction.CaptureDocument("LivePhoto"))
                        return
                    }
                    subject.onNext(OtherDetailsAction.PickDocument(docType = "LivePhoto"))
                    return
                }
            }

            fileUploadHelper.openDocument(pendingDocType)
        }
    }

    override fun observeFinishRequests(): Observable<Proof.LivePhoto> {
        // Only LivePhoto proofs pass the filter.
        return uploadRelay.ofType(Proof.LivePhoto::class.java)
    }

    /**
     * Redraws the card from the proof's status, then stores its proof id for idsPair.
     */
    override fun onLivePhotoProof(livePhotoProof: Proof.LivePhoto) {
        renderLivePhotoStatus(
            livePhotoProof.status,
            livePhotoProof.reason
        )
        this.proofId = livePhotoProof.proofId
    }

    /**
     * UPLOADED and APPROVED show the uploaded layout, REJECTED keeps its reason, and every other
     * status resets to NOT_UPLOADED. Example: PENDING with reason "blurred" goes to the reset
     * layout with no reason shown.
     */
    private fun renderLivePhotoStatus(status: CmrStatus, reason: String) {
        when (status) {
            UPLOADED, APPROVED -> showLivePhotoState(true, status)
            REJECTED -> updateLivePhotoStatus(status, reason)
            else -> updateLivePhotoStatus(NOT_UPLOADED, reason)
        }
    }

    /**
     * Restores the capture layout: take-photo button shown, preview hidden, delete shown, card
     * unverified, heading set to the card title.
     */
    private fun updateLivePhotoStatus(status: CmrStatus, reason: String) {
        with(binding) {
            btnTakePhoto.visibility = View.VISIBLE
            scrollViewLivePhoto.visibility = View.GONE
            ivLivePhotoDelete.visibility = View.VISIBLE
            cardLivePhoto.setVerifiedView(false)
            cardLivePhoto.heading?.text = getString(R.string.ekyc_live_photo_card_title)
        }
        // A rejected photo shows the rejection reason instead of the delete action
        if (status == REJECTED && reason.isNotEmpty()) {
            with(binding) {
                tvReason.text = reason
                tvReason.visibility = View.VISIBLE
                scrollViewLivePhoto.visibility = View.VISIBLE
                ivLivePhotoDelete.visibility = View.GONE
            }
        }
    }

    /**
     * Every caller in this class passes true. Example: REJECTED hides the take button, shows the
     * preview, hides delete and leaves the card unverified.
     */
    private fun showLivePhotoState(
        isLivePhotoUploaded: Boolean,
        status: CmrStatus
    ) {
        binding.btnTakePhoto.visibility = if (isLivePhotoUploaded) View.GONE else View.VISIBLE
        binding.scrollViewLivePhoto.visibility = if (isLivePhotoUploaded) View.VISIBLE else View.GONE

        binding.ivLivePhotoDelete.visibility =
            if (status == UPLOADED || status == APPROVED) View.VISIBLE else View.GONE

        binding.tvReason.visibility = View.GONE
        binding.cardLivePhoto.setVerifiedView(status == UPLOADED || status == APPROVED)

        // The heading becomes the uploaded label whatever the status is.
        binding.cardLivePhoto.heading?.text = getString(R.string.ekyc_live_photo_uploaded_label)
    }


    /**
     * The prompt cannot be dismissed by tapping outside it; OK opens location settings with
     * request code 1001.
     */
    private fun showLocationPrompt() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.ekyc_jet_turn_on_location_alert_text))
            .setCancelable(false)
            .setPositiveButton(R.string.ekyc_btn_ok) { di, _ ->
                ActivityCompat.startActivityForResult(
                    requireActivity(),
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    1001,
                    null
                )
                di.dismiss()
            }
            .show()
    }

    private fun showOtherOptions(text: String) {
        val modal = JetOtherOptionsUploadDialog()
        // The dialog gets the shared subject and text before it is shown, so its choices feed the
        // same stream.
        modal.show(subject, text)
        modal.show(requireActivity().supportFragmentManager, "other_options_dialog")
    }

    private fun showSavedPhoto(firstVerification: LivePhotoItem) {
        // The item's status string is mapped to a CmrStatus before the card is drawn, and the
        // image then loads into the preview.
        renderLivePhotoStatus(CmrStatusMapper.map(firstVerification.status), firstVerification.reason)
        ImageLoader.loadImage(
            requireContext(),
            firstVerification.imageUrl,
            binding.ivLivePhoto
        )
    }

    private fun onTorvenorSessionReady(response: DigioSessionModel) {
        // Stored so later Torvenor results carry the id of this session.
        torvenorDocumentId = response.documentId
        val config = DigioConfig().apply {
            // The session uses the production environment with a fixed logo.
            setEnvironment(DigioEnvironment.PRODUCTION)
            logo = "https://www.broker.example/businessassociate/OAO/logo.jpg"
        }

        val torvenorSession = TorvenorSession()
        // Initialized with the injected activity rather than requireActivity.
        torvenorSession.initialize(appCompatActivity, config)
        torvenorSession.startWithToken(
            response.documentId,
            response.customerIdentifier,
            response.tokenId
        )
    }

    /**
     * Builds a face capture config with liveness parameters and the transaction header, launches
     * the capture screen, and on success builds the request model and emits Uploaded.
     */
    private fun startLiveness(response: LivenessConfig) {
        val config = HVFaceConfig()
        val callback =
            FaceCaptureCompletionHandler { error, hyperVergeResultObject ->
                if (error == null) {
                    val fullUrl = hyperVergeResultObject.fullImageURI
                    // Fields are read from apiResult: status and statusCode at the top level;
                    // liveness-score, live and to-be-reviewed under result.
                    val message = hyperVergeResultObject.apiResult.getString("status")
                    // Reads the whole image file at fullImageURI into memory and encodes it as
                    // single-line Base64.
                    val imageEncodedString = android.util.Base64.encodeToString(java.io.File(fullUrl).readBytes(), android.util.Base64.NO_WRAP)

                    objHyperVergeRequestModel = HyperVergeRequestModel(
                        userId,
                        response.requestId,
                        response.requestType,
                        hyperVergeResultObject.apiResult.getString("status"),
                        imageEncodedString,
                        response.transactionId,
                        hyperVergeResultObject.apiResult.getJSONObject("result")
                            .getString("liveness-score"),
                        hyperVergeResultObject.apiResult.getJSONObject("result").getString("live"),
                        hyperVergeResultObject.apiResult.getString("statusCode"),
                        hyperVergeResultObject.apiResult.getJSONObject("result")
                            .getString("to-be-reviewed"),
                        latitude,
                        longitude
                    )

                    // The card shows as uploaded as soon as capture succeeds, before the presenter
                    // handles the Uploaded action, which carries the local image path and status.
                    showLivePhotoState(true, UPLOADED)
                    Logger.log("Latitude ${getHyperVergeRequestModel().latitude} -- Long ${getHyperVergeRequestModel().longitude}")
                    subject.onNext(OtherDetailsAction.Uploaded(fullUrl, message))

                } else {
                    // something went wrong, check error.getErrorMessage(); for details
                    val errorMessage = error.errorMessage
                    // A failed capture only shows the SDK's message; no action is emitted.
                    showInfoMessage(errorMessage)
                }
            }

        // The reject and allow options come from the liveness config, with the dashboard always
        // set to "yes".
        val parameters = JSONObject()
            .put("rejectFaceMask", response.rejectFaceMask)
            .put("allowEyesClosed", response.allowEyesClosed)
            .put("allowMultipleFaces", response.allowMultipleFaces)
            .put("rejectBlur", response.rejectBlur)
            .put("enableDashboard", "yes")
        config.setLivenessAPIParameters(parameters)
        val headers = JSONObject().put("transactionId", response.transactionId)
        config.setLivenessAPIHeaders(headers)
        // Full image URLs are requested so the callback can read fullImageURI.
        config.setShouldReturnFullImageUrl(true)

        HVFaceActivity.start(requireContext(), config, callback)
    }

    /**
     * Uses the stored torvenorDocumentId, not the documentId argument.
     */
    override fun onTorvenorKycSuccess(documentId: String, messageResponse: String) {
        subject.onNext(OtherDetailsAction.TorvenorResult(torvenorDocumentId, messageResponse))
    }

    override fun onTorvenorKycFailure(documentId: String, messageResponse: String) {
        // messageResponse must be JSON with "screen" and "message". If either is missing or the
        // text is not JSON, the exception is caught and no TorvenorResult is emitted.
        try {
            val json = JSONObject(messageResponse)
            var screen = json.getString("screen")
            val message = json.getString("message")

            subject.onNext(OtherDetailsAction.TorvenorResult(torvenorDocumentId, message, screen))

            // A "selfie_kyc" screen switches to selfie mode with liveness and retake off. The
            // TorvenorResult above is emitted before the flags change.
            when (screen) {
                "selfie_kyc" -> {
                    livenessEnabled = false
                    photoRetakeEnabled = false
                    selfieEnabled = true

                }
            }
        } catch (exception: Exception) {
            // A parse failure only prints the stack trace.
            exception.printStackTrace()
        }
    }

    /**
     * Sends a success event only when a user is stored, with the module name chosen by whether
     * this is the trader app.
     */
    private fun trackSelfie() {
        val user = userManager.getUser()
        user?.let {
            val properties = HashMap<String, Any>()
            properties["Status"] = "Success"

            val moduleName = if (checkTraderApp.isTraderApp()) {
                "Selfie_EKYC_Trader"
            } else {
                "Selfie_EKYC_Investor"
            }

            // The event is keyed by the user's mobile number.
            EventTracker.track(requireContext(), it.mobile, moduleName, properties)
        }
    }

}
