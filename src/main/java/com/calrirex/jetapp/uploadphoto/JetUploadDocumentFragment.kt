/*
 * Runs a KYC live-photo screen in which a presenter pushes UiState results into the handle*
 * methods, and those methods switch loaders, error text, preview and buttons and reset the
 * required-step flags. User actions and results flow back as OtherDetailsAction values through one
 * PublishSubject, which each observe* method filters by subtype for the presenter. A photo is
 * captured either through FileUploadHelper, which onStart creates and which asks for permissions
 * under request code 400, or through the HyperVerge face activity. The face activity's callback
 * stores a HyperVergeRequestModel that getRequestModel returns later. Location read in onStart
 * fills the fields used by upload clicks and by the liveness request.
 */
package com.calrirex.jetapp.uploadphoto

import en.OtherDetailsAction
import tracking.EventTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import co.hyperverge.hypersnapsdk.activities.HVFaceActivity
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import databinding.FragmentJetUploadDocumentBinding
import documents.DocumentItem
import drishti.DrishtiEvent
import errors.ErrorEvent as ErrorDetails
import errors.ErrorType
import analytics.AnalyticsEvents
import geo.LocationInfo
import `in`.torvenor.sdk.kyc.TorvenorSession
import javax.inject.Inject
import selfie.HyperVergeRequestModel
import selfie.LivenessConfig
import cs.CmrCopyType
import panstatus.CmrStatus
import cs.CmrStatusMapper
import panstatus.CmrUploadResult
import cs.TorvenorSessionModel as DigioSessionModel
import cs.DocumentType
import documents.Proof as LivePhotoDetails
import documents.LivePhotoUploadResponse
import cs.ResultStatus
import mvp.JetUploadDocumentPresenter
import mvp.JetUploadDocumentView
import org.json.JSONException
import org.json.JSONObject
import trader.CheckTraderApp as TraderAppChecker
import uistate.UiState
import fileupload.FileUploadHelper
import location.GeoUtils
import utils.ImageLoader
import screen.ScreenNavigator
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxbinding3.view.clicks
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import common.DigioConfig
import common.DigioEnvironment
import co.hyperverge.hypersnapsdk.HyperSnapSDK
import co.hyperverge.hypersnapsdk.listeners.FaceCaptureCompletionHandler
import co.hyperverge.hypersnapsdk.objects.HVFaceConfig
import co.hyperverge.hypersnapsdk.objects.HyperSnapParams

/**============================================================================
 * JetUploadDocumentFragment
 *
 * Screen:
 * Handles capture/upload of the live photo (selfie).
 *
 * Responsibilities:
 * - Document capture through FileUploadHelper
 * - Liveness check through HyperVerge
 * - Torvenor KYC session
 * - Update UI with upload status
 *
 * Tech stack:
 * - MVP + RxJava
 *============================================================================**/

class JetUploadDocumentFragment : CommonFragment(), JetUploadDocumentView {

    /**
     * These flags are set from the document list and changed by upload and Torvenor responses. The
     * picker the capture opens takes only the document type.
     */
    private var isSelfieRequired : Boolean = false
    private var isDocumentRequired : Boolean = false
    private var isAddressRequired : Boolean = false
    private var isHypervergeFlow : Boolean = false
    /**
     * Holds the document type while the permission dialog from handleInfoUpload is open, so
     * onRequestPermissionsResult can open the picker for that same type.
     */
    private var pendingDocType: String = ""
    /**
     * Set by handleHeaderState and read by observeHeaderBack only when the back arrow is clicked,
     * so a click always emits the latest value.
     */
    private var pageToNavigate : String = ""
    /**
     * Empty until openTorvenorKyc stores the session's document id, which both Torvenor callbacks
     * then send.
     */
    private var torvenorDocumentId : String = ""
    /**
     * Filled in setupHeader from the user's client code, or empty when there is no user.
     * getUserPair and the liveness request model use it.
     */
    private var userId : String = ""
    /**
     * Set from each live-photo proof and returned as the second item of getUserPair.
     */
    private var livePhotoId : String = ""

    /**
     * Assigned in onViewCreated. Every view handler and every observe* that reads a view needs it
     * set first, or the lateinit access throws.
     */
    lateinit var binding : FragmentJetUploadDocumentBinding

    /**
     * Lazy, so requireContext runs only on first use in requestLocation, when the fragment is
     * attached.
     */
    private val locationClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireContext())
    }

    /**
     * Empty strings mean no location was resolved. They are copied into the liveness request model
     * at the moment of capture.
     */
    private var latitude: String = ""
    private var longitude: String = ""

    /**
     * Filled by reverse geocoding in requestLocation and read again on every upload click.
     */
    private var city: String = ""
    private var state: String = ""
    private var country: String = ""


    /**
     * Receives the UiState results through the handle* methods and subscribes to the observe*
     * streams between start in onViewCreated and detach in onDestroyView.
     */
    @Inject
    lateinit var presenter: JetUploadDocumentPresenter


    // Event stream backing the view's observable events
    private val subject: PublishSubject<OtherDetailsAction> = PublishSubject.create()

    /**
     * uploadRelay() lets only LivePhoto items from this relay reach the presenter.
     */
    private val uploadRelay = PublishRelay.create<LivePhotoDetails>()


    /**
     * Passed to startInactivityTimer in onViewCreated. observeDrishtiEvents lets through only
     * PageLoaded events from it.
     */
    private var drishtiEvents: PublishSubject<DrishtiEvent> = PublishSubject.create()

    /**
     * Used only to initialize each TorvenorSession in openTorvenorKyc.
     */
    @Inject
    lateinit var appCompatActivity: AppCompatActivity

    /**
     * Rebuilt on every onStart with this fragment and the shared subject, so the picker's results
     * go into the same event stream the presenter reads. It must not be used before the first
     * onStart.
     */
    private lateinit var fileUploadHelper: FileUploadHelper

    @Inject
    lateinit var checkTraderApp: TraderAppChecker

    @Inject
    lateinit var navigator: ScreenNavigator

    /**
     * Set only by a successful liveness callback. Reading it before that, including through
     * getRequestModel, throws.
     */
    lateinit var hyperVergeRequestModel: HyperVergeRequestModel



    /**
     * Every handler follows one pattern: toggle the loader, show an error state, then act on a
     * success state. Other states only switch the loader. Here a missing user skips the tracking
     * call, but CaptureRequested is still emitted.
     */
    override fun handleSelfieState(uiModel: UiState<String>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {

            val message = uiModel.data

            val userDetails = userManager.getUser()
            userDetails?.let { user ->
                val extraValues: HashMap<String, Any> = HashMap()
                extraValues["Status"] = "Success"
                // For example, a trader app sends "Selfie_EKYC_Trader" with Status=Success, and
                // any other app sends the investor key.
                val eventKey =
                    if (checkTraderApp.isTraderApp()) "Selfie_EKYC_Trader"
                    else "Selfie_EKYC_Investor"
                EventTracker.track(requireContext(), user.mobile, eventKey, extraValues)
            }
            subject.onNext(OtherDetailsAction.CaptureRequested)
        }
    }



    /**
     * JSONException is declared because startLivenessCheck builds its SDK parameters with
     * JSONObject.put.
     */
    @Throws(JSONException::class)
    override fun handleLivenessState(uiModel: UiState<LivenessConfig>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            startLivenessCheck(model)
        }
    }


    /**
     * The success data pairs the page to go back to with whether forward is allowed. For example,
     * ("photo", false) hides the forward arrow, shows the back arrow, and makes back clicks emit
     * "photo".
     */
    override fun handleHeaderState(uiModel: UiState<Pair<String, Boolean>>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {

            val (previous, nextActive) = uiModel.data

            pageToNavigate = previous
            binding.headerLayout.ivArrowForward
                .setVisibility(if (nextActive) View.VISIBLE else View.GONE)

            binding.headerLayout.ivArrowBack
                .setVisibility(View.VISIBLE)
        }
    }

    /**
     * Navigates first and only then emits KycEvent, so the presenter hears of it after the screen
     * change has been requested.
     */
    override fun handleNavigation(uiModel: UiState<String>) {
        toggleLoader(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val previous = uiModel.data
            navigator.navigateTo(previous, false)
            subject.onNext(OtherDetailsAction.KycEvent)
        }
    }

    /**
     * On an error, passing an empty message keeps updateViewState's error text hidden while
     * showError reports the failure. On success, the delete icon appears only if the returned
     * status is UPLOADED.
     */
    override fun handleUploadResult(uiModel: UiState<CmrUploadResult>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            val error = uiModel.error
            updateViewState(CmrStatus.NOT_UPLOADED, "")
            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            ImageLoader.loadImage(requireContext(), result.url, binding.ivPreviewupload)
            setUploadedState(true,result.uploadStatus)
        }



    }

    /**
     * Any status other than Success shows the second value as a service error and returns, so
     * SubmitRequested is emitted only on Success.
     */
    override fun handleAadhaarState(uiModel: UiState<Pair<ResultStatus, String>>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val state = uiModel.data
            if (state.first != ResultStatus.Success) {
                Timber.d("User ${state.first}")
                val errorDetails = ErrorDetails(state.second, ErrorType.SERVICE_ERROR)
                showError(errorDetails)
                return
            }
            subject.onNext(OtherDetailsAction.SubmitRequested)

        }
    }

    /**
     * A successful session model goes straight to openTorvenorKyc, which starts the external KYC
     * flow.
     */
    override fun handleTorvenorState(uiModel: UiState<DigioSessionModel>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val torvenorData = uiModel.data
            openTorvenorKyc(torvenorData)
        }
    }

    /**
     * A status of "1" is the only accepted result. Anything else resets the view, and it opens the
     * other-options dialog only when the server allows other options.
     */
    override fun handleDocumentUpload(uiModel: UiState<LivePhotoUploadResponse>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            val error = uiModel.error
            updateViewState(CmrStatus.NOT_UPLOADED, "")
            showError(error)
        }

        if(uiModel is UiState.SuccessState){

            val responseData = uiModel.data

            if(responseData.status == "1") {
                setUploadedState(true, CmrStatus.UPLOADED)
                ImageLoader.loadImage(
                    requireContext(),
                    responseData.imageUrl,
                    binding.ivPreviewupload
                )
            } else {
                updateViewState(CmrStatus.NOT_UPLOADED,"")
                if(responseData.showOtherOptions){
                    // Rejection with other options switches to document and address capture and
                    // turns selfie off. onTorvenorKycFailure can switch it back.
                    this.isDocumentRequired = true
                    this.isAddressRequired = true
                    isSelfieRequired = false
                    showOtherOptionsDialog(responseData.message)
                }
            }
        }
    }

    /**
     * An error still emits RetakeRequested after showing the error. On success the flags are
     * overwritten for each item, so they end up holding the last item's values. An empty list
     * leaves them unchanged but still emits RetakeRequested.
     */
    override fun handleDocumentList(uiModel: UiState<List<DocumentItem>>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
            subject.onNext(OtherDetailsAction.RetakeRequested)
        }

        if(uiModel is UiState.SuccessState){

            val responseData = uiModel.data
            responseData.forEach {
                item ->
                isSelfieRequired = item.selfieRequired == "1"
                isAddressRequired = item.addressRequired == "1"
                isDocumentRequired = item.documentRequired == "1"
                isHypervergeFlow = item.vendor.toString().equals("Hyperverge",true)

                when {
                    // An item with no type and no URL hides the forward arrow. A client-photo item
                    // with a URL shows its preview. Any other item changes no views here.
                    item.documentType.isEmpty() && item.documentUrl.isEmpty() -> {
                        binding.headerLayout.ivArrowForward
                            .setVisibility(View.GONE)
                    }

                    item.documentType.equals(DocumentType.CLIENTPHOTO.toString(), true) -> {
                        if(item.documentUrl.isNotEmpty()){
                            showPreview(item)
                        }
                    }
                }
                // Runs for every item, so the toolbar ends up with the last item's title and
                // subtitle.
                openEkycActivity(item)
            }
            subject.onNext(OtherDetailsAction.RetakeRequested)
        }
    }

    /**
     * The proof's status and reason drive the view before the proof id is kept for getUserPair.
     */
    override fun onLivePhotoProof(livePhotoProof: LivePhotoDetails.LivePhoto) {
        updateUploadStatus(livePhotoProof.status,livePhotoProof.reason)
        livePhotoId = livePhotoProof.proofId
    }

    /**
     * Success hides the forward arrow and resets the view with no error text.
     */
    override fun handleNotUploaded(uiModel: UiState<String>) {

        toggleLoader(uiModel.isLoading)

        if(uiModel is UiState.ErrorState){

            showError(uiModel.error)

        }

        if (uiModel is UiState.SuccessState) {

            binding.headerLayout.ivArrowForward.setVisibility(View.GONE)

            updateViewState(CmrStatus.NOT_UPLOADED,"")
        }
    }

    /**
     * The relay may carry other proof types; ofType passes on only LivePhoto instances.
     */
    override fun uploadRelay(): Observable<LivePhotoDetails.LivePhoto> = uploadRelay
        .ofType(LivePhotoDetails.LivePhoto::class.java)


    /**
     * Each observe* method below filters the shared subject by one action subtype. A
     * PublishSubject delivers only to current subscribers, so an action emitted before the
     * presenter subscribes is lost.
     */
    override fun observeRetakeEvents(): Observable<OtherDetailsAction.RetakeRequested> = subject.ofType(
        OtherDetailsAction.RetakeRequested::class.java)

    override fun observeImageEvents(): Observable<OtherDetailsAction.ImageCaptured> = subject.ofType(
        OtherDetailsAction.ImageCaptured::class.java)

    override fun observeDocumentEvents(): Observable<OtherDetailsAction.DocumentEvent> = subject.ofType(
        OtherDetailsAction.DocumentEvent::class.java)

    override fun observeSubmitEvents(): Observable<OtherDetailsAction.SubmitRequested> = subject.ofType(
        OtherDetailsAction.SubmitRequested::class.java)

    override fun observeUploadSuccess(): Observable<OtherDetailsAction.UploadSuccess> = subject.ofType(
        OtherDetailsAction.UploadSuccess::class.java)

    override fun observeCaptureEvents(): Observable<OtherDetailsAction.CaptureRequested> = subject.ofType(
        OtherDetailsAction.CaptureRequested::class.java)

    override fun observeKycEvents(): Observable<OtherDetailsAction.KycEvent> = subject.ofType(
        OtherDetailsAction.KycEvent::class.java)

    override fun observeCloseEvents(): Observable<OtherDetailsAction.CloseEvent> = subject.ofType(
        OtherDetailsAction.CloseEvent::class.java)

    override fun observeRetryEvents(): Observable<OtherDetailsAction.RetryRequested> = subject.ofType(
        OtherDetailsAction.RetryRequested::class.java)

    override fun observeTraderEvents(): Observable<OtherDetailsAction.TraderEvent> = subject.ofType(
        OtherDetailsAction.TraderEvent::class.java)

    override fun observeRejectEvents(): Observable<OtherDetailsAction.RejectEvent> = subject.ofType(
        OtherDetailsAction.RejectEvent::class.java)

    override fun observeNextEvents(): Observable<OtherDetailsAction.NextEvent> = subject.ofType(
        OtherDetailsAction.NextEvent::class.java)

    override fun observeConfirmEvents(): Observable<OtherDetailsAction.ConfirmEvent> = subject.ofType(
        OtherDetailsAction.ConfirmEvent::class.java)

    /**
     * Needs binding assigned, since the click stream is built from the view when this method is
     * called.
     */
    override fun observeDeleteClicks(): Observable<Unit> =
        binding.ivDelete.clicks()

    /**
     * Both Torvenor callbacks emit here; the failure path also carries the screen value.
     */
    override fun observeRetryEvents2(): Observable<OtherDetailsAction.TorvenorResult> = subject.ofType(
        OtherDetailsAction.TorvenorResult::class.java)

    /**
     * Uses only the last known location. A failed task or a null location clears all five fields.
     * When location services are off, it shows the settings alert instead, and the fields keep
     * their earlier values.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        if (GeoUtils.isLocationEnabled(requireContext())) {
            locationClient.lastLocation
                .addOnCompleteListener { result ->
                    val location = if (result.isSuccessful) result.result else null
                    if (location == null) {
                        latitude = ""
                        longitude = ""
                        city = ""
                        state = ""
                        country = ""
                    } else {
                        // Formatting with %s gives the double's plain text. For example, 12.9716
                        // becomes "12.9716".
                        latitude = String.format("%s", location.latitude)
                        longitude = String.format("%s", location.longitude)
                        // A null address leaves city, state and country empty while the
                        // coordinates are kept.
                        val addresses: Address? =
                            GeoUtils.getAddress(requireContext(), location)
                        city = addresses?.locality ?: ""
                        state = addresses?.adminArea ?: ""
                        country = addresses?.countryName ?: ""
                    }
                    Timber.d("Latitude $latitude -- Longitude $longitude")

                }
        } else {
            showLocationAlert()
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and OK opens the system location
     * settings with request code 1001 through the activity.
     */
    private fun showLocationAlert() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.ekyc_jet_turn_on_location_alert_text))
            .setCancelable(false)
            .setPositiveButton(R.string.ekyc_btn_ok)
            { dialog, _ ->
                ActivityCompat.startActivityForResult(
                    requireActivity(),
                    Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    ), 1001, null
                )
                dialog.dismiss()
            }.show()

    }

    // Cancellation token that is never cancelled
    private class NullLocationCallback : CancellationToken() {
        /**
         * Reports that no cancellation was ever requested.
         */
        override fun isCancellationRequested(): Boolean = false
        /**
         * Returns itself without keeping the listener, so the listener is never called.
         */
        override fun onCanceledRequested(p0: OnTokenCanceledListener): CancellationToken = this
    }

    /**
     * Only request code 400, the code handleInfoUpload uses, is handled. For it, the picker opens
     * with pendingDocType on both the granted and the denied branch. Other codes go only to super.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == 400) {
            val granted =
                grantResults.isNotEmpty() && fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())
            if (granted) {
                fileUploadHelper.openDocument(pendingDocType)
            } else {
                fileUploadHelper.openDocument(pendingDocType)
            }
        }
    }

    /**
     * Opens the picker straight away, without the permission check that handleInfoUpload makes.
     */
    override fun selectImage(docType: String) {
        fileUploadHelper.openDocument(docType)
    }

    /**
     * Every result, whatever its request code, is passed on to fileUploadHelper after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        fileUploadHelper.onActivityResult(requestCode,resultCode,data)

    }

    /**
     * Without the helper's permissions, the type is stored first and then the request is made,
     * because the result callback reads pendingDocType.
     */
    override fun handleInfoUpload(docType: String) {


        // Ask for the helper's permissions before launching capture
        if (!fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())) {
            pendingDocType = docType
            requestPermissions(fileUploadHelper.permissions(), 400)
        } else {
            // Launch capture with the document type and flow flags
            fileUploadHelper.openDocument(docType)
        }
    }

    /**
     * The helper is created before anything can open the picker from this start. Location is then
     * refreshed on every start.
     */
    override fun onStart() {
        super.onStart()

        fileUploadHelper = FileUploadHelper(this, subject)

        requestLocation()
    }

    /**
     * Both arrows start hidden and stay so until handleHeaderState or handleDocumentList changes
     * them.
     */
    fun setupHeader() {
        binding.headerLayout.let {
            GeoUtils.loadIcon(
                requireContext(),
                R.drawable.ic_ekyc_jet_upload_photo,
                it.ivIcon
            )
            it.tvHeader.text = getString(R.string.jet_uploaddoc_title)
            it.tvDescription.visibility = View.VISIBLE
            it.tvDescription.text = getString(R.string.jet_uploadoc_subtitle)
            it.ivArrowForward.visibility = View.GONE
            it.ivArrowBack.visibility = View.GONE

        }

        val userDetails = userManager.getUser()

        userId = userDetails?.clientCode ?: ""

    }

    /**
     * Emits on clicks of the forward arrow in the header.
     */
    override fun observeBackClicks(): Observable<Unit> =
        binding.headerLayout.ivArrowForward.clicks()

    /**
     * The map runs on each click, so it reads pageToNavigate at that moment, not when the stream
     * was built.
     */
    override fun observeHeaderBack(): Observable<String> {

        return binding.headerLayout.ivArrowBack.clicks().map { pageToNavigate }

    }

    /**
     * UPLOADED and APPROVED show the uploaded layout and drop the message. REJECTED keeps its
     * status, so it shows the file text and a recapture label. Any other status is shown as
     * NOT_UPLOADED, but with the message.
     */
    fun updateUploadStatus(status: CmrStatus, errorMessage: String) {
        when (status) {

            CmrStatus.UPLOADED,
            CmrStatus.APPROVED ->{
                setUploadedState(true, status)
            }


            CmrStatus.REJECTED ->
                updateViewState(status,errorMessage)

            else ->
                updateViewState(CmrStatus.NOT_UPLOADED,errorMessage)
        }
    }

    /**
     * Gives the dialog the shared subject and the upload-photo copy id so it can emit actions. The
     * activity must be non-null, or the !! throws.
     */
    override fun showExitDialog() {
        val fragment = JetExitDialog().apply {
            setDialogData(subject, CmrCopyType.UPLOAD_PHOTO.id)
        }
        fragment.show(activity?.supportFragmentManager!!, "photo")
    }

    override fun observeViewClicks(): Observable<Unit> = binding.ivView.clicks()

    /**
     * The catch also swallows any exception that a subscriber throws during onNext, so a failing
     * subscriber does not crash the capture callback.
     */
    override fun onImageCaptured(imageUrl: String, messageResponse : String) {
        try {
            subject.onNext(OtherDetailsAction.ImageCaptured(imageUrl, messageResponse))
        } catch( e: Exception) {
            e.printStackTrace()
        }
    }

    override fun observeNextClicks(): Observable<Unit> =
        binding.btNext.clicks()

    /**
     * Each click takes a snapshot of city, state, country and the IP address at that moment.
     * Before location resolves, these fields are empty strings.
     */
    override fun observeUploadClicks(): Observable<LocationInfo> =
        binding.btUploadPhoto.clicks().map {

            LocationInfo(
                city = city,
                state = state,
                country = country,
                ipAddress = GeoUtils.getIpAddress()
            )
        }

    /**
     * A subscriber that throws during onNext is caught and only printed.
     */
    override fun onTorvenorKycSuccess(documentId: String, messageResponse : String) {
        try {
            // The id stored by openTorvenorKyc is sent, not the documentId argument.
            subject.onNext(OtherDetailsAction.TorvenorResult(torvenorDocumentId, messageResponse))
        } catch( e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example, {"screen":"selfie_kyc","message":"Retry"} emits TorvenorResult(id, "Retry",
     * "selfie_kyc") and then switches the flags back to selfie only. Any other screen emits the
     * result and leaves the flags as they were.
     */
    override fun onTorvenorKycFailure(documentId: String, messageResponse: String) {
        try {
            // A malformed response, or a missing "screen" or "message" key, throws JSONException.
            // That is caught, so no TorvenorResult is emitted.
            val resultObj = JSONObject(messageResponse)
            val screen = resultObj.getString("screen")
            val message = resultObj.getString("message")

            subject.onNext(OtherDetailsAction.TorvenorResult(torvenorDocumentId, message, screen))

            if ("selfie_kyc" == screen) {
                isDocumentRequired = false
                isAddressRequired = false
                isSelfieRequired = true
            }
        } catch( e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These streams read the inherited events, not this fragment's subject. Actions pushed
     * into subject never reach them.
     */
    override fun observeBackPress(): Observable<Unit> = events.ofType(Unit::class.java)

    /**
     * Only PageLoaded events from the inactivity timer's subject are passed on.
     */
    override fun observeDrishtiEvents(): Observable<DrishtiEvent.PageLoaded> =
        drishtiEvents.ofType(DrishtiEvent.PageLoaded::class.java)

    /**
     * Always treats the file as uploaded; the delete icon appears only when the status is
     * UPLOADED.
     */
    override fun onFileStatusChanged(fileStatus: CmrStatus) {
        setUploadedState(true,fileStatus)
    }

    /**
     * The host activity must be a CommonActivity, or the cast throws.
     */
    fun openEkycActivity(docItem: DocumentItem) {
        (activity as CommonActivity).setupToolbarDefaults(true,docItem.headerTitle,docItem.headerSubtitle)
    }

    /**
     * Reads the inherited events stream, like observeBackPress.
     */
    override fun observePageEvents(): Observable<OtherDetailsAction.PageEvent> {

        return events
            .ofType(OtherDetailsAction.PageEvent::class.java)

    }

    override fun observeConfirmEvents2(): Observable<OtherDetailsAction.ConfirmRequested> {

        return events
            .ofType(OtherDetailsAction.ConfirmRequested::class.java)

    }

    /**
     * The document id is stored before the SDK starts, so either callback can report it. A new
     * session is created and initialized on each call, with a production-environment config.
     */
    fun openTorvenorKyc(torvenorData: DigioSessionModel) {
        this.torvenorDocumentId = torvenorData.documentId

        val config = DigioConfig()
        config.setEnvironment(DigioEnvironment.PRODUCTION)
        config.logo = ("https://assets.example/businessassociate/OAO/logo.jpg")
        val torvenorSdk = TorvenorSession()

        torvenorSdk.initialize(appCompatActivity, config)
        torvenorSdk.startWithToken(
            torvenorData.documentId,
            torvenorData.customerIdentifier,
            torvenorData.tokenId
        )
    }

    /**
     * updateUploadStatus runs before the image load because updateViewState resets the preview to
     * the placeholder. Loading afterwards makes the document image end up on top.
     */
    fun showPreview(docItem: DocumentItem) {
            val uiStatus = CmrStatusMapper.map(docItem.status)

            updateUploadStatus(uiStatus, docItem.remarks)

        ImageLoader.loadImage(
            requireContext(),
            docItem.documentUrl,
            binding.ivPreviewupload
        )

    }


    /**
     * The first show hands over the subject and the message, or an empty string when it is null.
     * The second show displays the dialog.
     */
    private fun showOtherOptionsDialog(message: String?) {
        val uploadDialog: JetOtherOptionsUploadDialog = JetOtherOptionsUploadDialog()
        uploadDialog.show(subject, message ?: "")
        uploadDialog.show(requireActivity().supportFragmentManager, "other_options_dialog")
    }

    /**
     * Builds the liveness config from the server's LivenessConfig and starts the face activity.
     * The callback either stores a request model and emits UploadSuccess, or shows a toast with
     * the SDK's error message.
     */
    @Throws(JSONException::class)
    fun startLivenessCheck(objHyperVergeModel: LivenessConfig) {

        val callback = FaceCaptureCompletionHandler { error, result ->

            if (error == null) {
                // The full image URI is available because setShouldReturnFullImageUrl(true) is set
                // below.
                val sImageURL = result.getFullImageURI()
                val resultMessage = result.getApiResult().getString("status")
                // The URI is read as a file path, and NO_WRAP keeps the Base64 text on one line.
                val encodedImage: String =
                    android.util.Base64.encodeToString(java.io.File(sImageURL).readBytes(), android.util.Base64.NO_WRAP)
                // Arguments are positional. The API status, liveness score, live flag, status code
                // and to-be-reviewed values come from the SDK result, and a missing key throws
                // JSONException inside the callback. Latitude and longitude are whatever
                // requestLocation last stored.
                val requestModel = HyperVergeRequestModel(
                    userId,
                    objHyperVergeModel.requestId,
                    objHyperVergeModel.requestType,
                    result.getApiResult().getString("status"),
                    encodedImage,
                    objHyperVergeModel.transactionId,
                    result.getApiResult().getJSONObject("result").getString("liveness-score"),
                    result.getApiResult().getJSONObject("result").getString("live"),
                    result.getApiResult().getString("statusCode"),
                    result.getApiResult().getJSONObject("result").getString("to-be-reviewed"),
                    latitude,
                    longitude
                )

                // Stored before UploadSuccess is emitted, so a subscriber that calls
                // getRequestModel finds the new model.
                this.hyperVergeRequestModel = requestModel

                setUploadedState(true, CmrStatus.UPLOADED)

                Timber.d("Latitude ${hyperVergeRequestModel.latitude} -- Long ${hyperVergeRequestModel.longitude}")

                subject.onNext(OtherDetailsAction.UploadSuccess(sImageURL, resultMessage))

            } else {

                val toast = "Please Try again to click image. Reason :- ${error.getErrorMessage()}"

                showToast(toast)

            }
        }

        val config = HVFaceConfig()
        // The four flags come from the server config, and enableDashboard is always "yes".
        val livenessParameterObj = JSONObject()
        livenessParameterObj.put("rejectFaceMask", objHyperVergeModel.rejectFaceMask)
        livenessParameterObj.put("allowEyesClosed", objHyperVergeModel.allowEyesClosed)
        livenessParameterObj.put("allowMultipleFaces", objHyperVergeModel.allowMultipleFaces)
        livenessParameterObj.put("rejectBlur", objHyperVergeModel.rejectBlur)
        livenessParameterObj.put("enableDashboard", "yes")
        config.setLivenessAPIParameters(livenessParameterObj)
        val headerObj = JSONObject()
        // Uses the same transactionId that goes into the request model, which links the SDK call
        // to the later upload.
        headerObj.put("transactionId", objHyperVergeModel.transactionId)
        config.setLivenessAPIHeaders(headerObj)
        config.setShouldReturnFullImageUrl(true)

        HVFaceActivity.start(requireContext(), config, callback)

    }

    /**
     * Changes no error text or preview. For example, (true, APPROVED) hides the upload button,
     * shows next, the file text and the view icon, and hides delete.
     */
    fun setUploadedState(isUploaded: Boolean, status: CmrStatus) {

        binding.btUploadPhoto.visibility =
            if (isUploaded) View.GONE else View.VISIBLE
        binding.btNext.visibility =
            if (isUploaded) View.VISIBLE else View.GONE

        binding.tvFileUpload.visibility =
            if (isUploaded) View.VISIBLE else View.GONE

        binding.ivView.visibility =
            if (isUploaded) View.VISIBLE else View.GONE

        binding.ivDelete.visibility =
            if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE

    }

    /**
     * Always hides next, shows an enabled upload button and resets the preview to the centered
     * placeholder. For example, (REJECTED, "Face not clear") shows that text, shows the file text
     * and the view icon, hides delete and labels the button as recapture.
     */
    private fun updateViewState(status: CmrStatus, errorMessage: String) {

        val showError = errorMessage.isNotEmpty()

        if (showError) {
            binding.tvErrorMessage.visibility = View.VISIBLE
            binding.tvErrorMessage.text = errorMessage
        } else {
            binding.tvErrorMessage.visibility = View.GONE
        }

        binding.btNext.visibility = View.GONE
        binding.tvFileUpload.visibility =
            if (status != CmrStatus.NOT_UPLOADED) View.VISIBLE else View.GONE
        binding.ivView.visibility =
            if (status != CmrStatus.NOT_UPLOADED) View.VISIBLE else View.GONE
        binding.ivDelete.visibility =
            if (status == CmrStatus.UPLOADED) View.VISIBLE else View.GONE

        binding.btUploadPhoto.visibility = View.VISIBLE
        binding.ivPreviewupload.scaleType = ImageView.ScaleType.CENTER
        binding.ivPreviewupload.setImageDrawable(
            ContextCompat.getDrawable(requireContext(),R.drawable.ekyc_jet_photo_upload_icon)
        )

        binding.btUploadPhoto.text =
            if (status == CmrStatus.NOT_UPLOADED) getString(R.string.ekyc_jet_capture_Image)
            else getString(R.string.ekyc_btn_label_recapture)

        binding.btUploadPhoto.isEnabled = true
        binding.btUploadPhoto.setTextColor(ContextCompat.getColor(requireContext(),R.color.ekyc_text_color_white))
        binding.btUploadPhoto.background = ContextCompat.getDrawable(requireContext(),
            R.drawable.ekyc_ic_button_border_selcet)
    }

    /**
     * Throws unless a liveness capture has succeeded in this fragment instance.
     */
    override fun getRequestModel(): HyperVergeRequestModel = hyperVergeRequestModel

    /**
     * Returns empty strings for any value not yet set by setupHeader or onLivePhotoProof.
     */
    override fun getUserPair(): Pair<String, String> = Pair(userId, livePhotoId)

    /**
     * The SDK is initialized before any liveness check can start. binding and the header are set
     * before presenter.start, since the observe* methods read binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        HyperSnapSDK.init(requireContext(),
            "YOUR_APP_ID", "YOUR_APP_KEY", HyperSnapParams.Region.India)

        binding = FragmentJetUploadDocumentBinding.bind(view)
        setupHeader()
        presenter.start()

        // Logs the screen load and starts the inactivity timer, which feeds drishtiEvents.
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
        startInactivityTimer(drishtiEvents)

    }

    /**
     * Detaches the presenter when the view goes, and a new onViewCreated calls start again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    /**
     * Opens the picker directly with the given type, skipping the permission request.
     */
    override fun captureDocument(docType: String) {
        fileUploadHelper.openDocument(docType)
    }

    override fun getLayoutId(): Int = R.layout.fragment_jet_upload_photo

    companion object
}
