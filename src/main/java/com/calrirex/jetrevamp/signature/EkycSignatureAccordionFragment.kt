/*
 * Fragment that acts as the signature view for an injected presenter: it exposes button clicks and
 * three subjects as observables, and renders the state the presenter pushes back. The presenter is
 * started once the binding exists and stopped before the view is destroyed. actionSubject carries
 * results from the drawing dialog, uploadSubject carries upload requests from picked URIs and the
 * exit dialog, and publishUiEvent carries events from the upload sheet. Every render path ends in
 * updateButtonVisibility, so the upload status alone decides which controls show.
 */
package com.calrirex.jetrevamp.signature

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import cs.CmrCopyType
import panstatus.CmrStatus
import cs.CmrStatusMapper
import panstatus.CmrUploadResult
import signaturecontract.SignatureView
import signaturecontract.SignaturePresenter
import ht.SignatureResult
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import it.ToggleEvent
import en.OtherDetailsAction
import panflow.DobEvent
import uistate.UiState
import analytics.CleverTapLogger
import tracking.EventTracker
import analytics.AnalyticsHelper
import utils.ImageLoader
import trader.CheckTraderApp
import zq.UploadedDocument as CmrItem
import databinding.EkycSignatureAccordionBinding
import java.util.HashMap
import javax.inject.Inject

class EkycSignatureAccordionFragment :
    CommonFragment(),
    SignatureView {
    lateinit var binding: EkycSignatureAccordionBinding
    @Inject lateinit var presenter: SignaturePresenter
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    /**
     * Fed only by the signature dialog's results, then split by type into action, retake and close
     * streams.
     */
    private val actionSubject =
        SignatureResult.create()

    /**
     * Receives Proceed after an upload whose status is UPLOADED.
     */
    private val stateSubject =
        ToggleEvent.create()

    private val uploadSubject =
        PublishSubject.create<OtherDetailsAction>()

    /**
     * Starts true and is set true again whenever the draw or upload click stream is requested;
     * isUploadEnabled reports it.
     */
    var uploadEnabled = true

    @Inject lateinit var cleverTapLogger: CleverTapLogger
    @Inject lateinit var checkTraderApp: CheckTraderApp


    companion object {
        /**
         * Used both as the upload's master type and as the fragment tag for every dialog and sheet
         * shown here.
         */
        private const val masterType = "Signature"
    }

    private val publishUiEvent = PublishSubject.create<DobEvent>()
    override fun getLayoutId() =
        R.layout.fragment_ekyc_signature_accordian_view

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = EkycSignatureAccordionBinding.bind(view)
        // Must come after the binding is set, because the click observables the presenter asks for
        // read views from binding.
        presenter.start()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        // The presenter is stopped before super tears the view down, so it no longer uses the
        // binding views.
        presenter.stop()
        super.onDestroyView()
    }

    override fun observeActionEvents(): Observable<SignatureResult.Action> =
        actionSubject.ofType(SignatureResult.Action::class.java)

    override fun isUploadEnabled(): Boolean = uploadEnabled
    override fun observeDrawClicks(): Observable<Unit> {
        // This is a side effect of requesting the stream: whenever the presenter subscribes,
        // isUploadEnabled then reports true.
        uploadEnabled = true
        return binding.btnDrawSignature.clicks()
    }

    override fun observeUploadClicks(): Observable<Unit> {
        uploadEnabled = true
        return binding.btUploadSignature.clicks()
    }

    override fun observeRetakeClicks(): Observable<Unit> =
        binding.btRetake.clicks()

    override fun observeDeleteClicks(): Observable<Unit> =
        binding.btDelete.clicks()

    override fun observeUploadEvents(): Observable<OtherDetailsAction.Signature> =
        uploadSubject.ofType(OtherDetailsAction.Signature::class.java)

    override fun observeUploadRequests(): Observable<OtherDetailsAction.UploadRequest> =
        uploadSubject.ofType(OtherDetailsAction.UploadRequest::class.java)

    /**
     * The picked URI is wrapped as an UploadRequest and emitted on uploadSubject, where
     * observeUploadRequests passes it to the presenter.
     */
    override fun onSignatureUriSelected(uri: String) {
        uploadSubject.onNext(
            OtherDetailsAction.UploadRequest(
                filePath = uri,
                masterType = masterType,
                cmrType = "1"
            )
        )
    }

    override fun observeRetakeRequests(): Observable<SignatureResult.Retake> {
        return actionSubject.ofType(SignatureResult.Retake::class.java)
    }

    override fun observeCloseRequests(): Observable<SignatureResult.Success> {
        return actionSubject.ofType(SignatureResult.Success::class.java)
    }

    /**
     * The accordion is expanded before the data is checked, so an empty list still leaves it open.
     */
    override fun updateExpandedSignatureView(data: List<CmrItem?>) {
        binding.signatureAccordion.setViewExpand()
        binding.signatureAccordion.setExpanded(true)
        // Only the first entry is shown; an empty list or a null first entry stops here without
        // touching the views.
        val item = data.firstOrNull() ?: return
        val status = CmrStatusMapper.map(item.status)
        val url = item.url
        ImageLoader.loadImage(requireContext(), url, binding.ivSignatureImage)
        // For any other status the old reason text stays, but updateButtonVisibility hides it.
        if (status == CmrStatus.REJECTED) binding.tvReason.text =
            item.reason
        if (status != CmrStatus.NOT_UPLOADED) {
            binding.signatureAccordion.heading?.text = getString(R.string.ekyc_signature_uploaded_label)
        }
        updateButtonVisibility(status)
    }

    /**
     * Renders the same way as updateExpandedSignatureView but leaves the accordion's expansion as
     * it is.
     */
    override fun updateSignatureView(data: List<CmrItem?>) {
        val item = data.firstOrNull() ?: return
        val status = CmrStatusMapper.map(item.status)
        val url = item.url
        ImageLoader.loadImage(requireContext(), url, binding.ivSignatureImage)
        if (status == CmrStatus.REJECTED) binding.tvReason.text =
            item.reason
        if (status != CmrStatus.NOT_UPLOADED) {
            binding.signatureAccordion.heading?.text = getString(R.string.ekyc_signature_uploaded_label)
        }
        updateButtonVisibility(status)
    }

    override fun showSignatureDialog() {
        // Forwards every result the dialog emits into actionSubject, so retake, success and action
        // results reach the presenter through the typed streams.
        EkycSignatureDialog().also { it.resultSubject.subscribe(actionSubject::onNext) }.show(
            childFragmentManager,
            masterType
        )
    }

    override fun showUploadSheet() {
        EkycJetUploadSheet().apply {
            // The sheet emits on publishUiEvent; only PanUploadEvent items pass through
            // observeUiEvents.
            configure(publishUiEvent)
        }.show(childFragmentManager, masterType)
    }
    override fun showExitDialog() {
        // The dialog is given uploadSubject, so what it emits reaches observeUploadEvents or
        // observeUploadRequests, depending on its type.
        JetExitDialog().apply {
            setDialogData(
                subject = uploadSubject,
                tag = CmrCopyType.SIGNATURE.id
            )
        }.show(
            childFragmentManager,
            masterType
        )
    }

    /**
     * Both failure and success reset the controls to the NOT_UPLOADED layout; success also
     * restores the plain signature heading.
     */
    override fun handleUploadUriResult(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val message: Throwable = uiModel.error
            updateButtonVisibility(CmrStatus.NOT_UPLOADED)
            showThrowableError(message)
        }
        if (uiModel is UiState.SuccessState) {
            updateButtonVisibility(CmrStatus.NOT_UPLOADED)
            binding.signatureAccordion.heading?.text = getString(R.string.ekyc_signature)
        }
    }


    /**
     * Loading only toggles progress; an error falls back to the NOT_UPLOADED layout and shows the
     * error.
     */
    override fun handleSignatureResult(uiModel: UiState<CmrUploadResult>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val message: Throwable = uiModel.error
            updateButtonVisibility(CmrStatus.NOT_UPLOADED)
            showThrowableError(message)
        }
        if (uiModel is UiState.SuccessState) {
            val url = uiModel.data.url
            ImageLoader.loadImage(requireContext(), url, binding.ivSignatureImage)
            if (uiModel.data.uploadStatus == CmrStatus.REJECTED)
                binding.tvReason.text = uiModel.data.rejectReason
            if (uiModel.data.uploadStatus != CmrStatus.NOT_UPLOADED) {
                binding.signatureAccordion.heading?.text = getString(R.string.ekyc_signature_uploaded_label)
            }
            // Analytics, the tracker and CleverTap events fire only for UPLOADED with a logged-in
            // user.
            if (uiModel.data.uploadStatus == CmrStatus.UPLOADED) {
                if (userManager.isLoggedIn()) {
                    val userDetails = userManager.getUser()
                    val params = Bundle().apply {
                        // Missing user fields are sent as empty strings.
                        putString("ekycuserid", userDetails?.ekycUserId ?: "")
                        putString("lsqid", userDetails?.lsqId ?: "")
                        putString("ProspectOpportunityId", userDetails?.prospectOpportunityId ?: "")
                    }
                    analyticsHelper.logEvent("signature_uploaded", params)
                    trackUploadSuccess()
                    cleverTapLogger.logEvent(
                        "signature_uploaded",
                        hashMapOf<String, String>(
                            "mobile_number" to (userManager.getUser()?.mobile ?: "")
                        )
                    )
                }
                // Emitted for every UPLOADED result, even when no user is logged in.
                stateSubject.onNext(ToggleEvent.Proceed)
            }
            updateButtonVisibility(uiModel.data.uploadStatus)
        }
    }

    /**
     * Example outcomes: NOT_UPLOADED shows only the draw button. REJECTED shows the preview, the
     * reason and retake. UPLOADED shows the preview and retake, marked verified. APPROVED shows
     * the preview, marked verified, without retake. Delete is hidden in every case.
     */
    private fun updateButtonVisibility(status: CmrStatus) {
        binding.btnDrawSignature.visibility =
            if (status == CmrStatus.NOT_UPLOADED) View.VISIBLE else View.GONE
        binding.signatureViewContainer.visibility =
            if (status != CmrStatus.NOT_UPLOADED) View.VISIBLE else View.GONE
        binding.tvReason.visibility =
            if (status == CmrStatus.REJECTED) View.VISIBLE else View.GONE
        binding.btRetake.visibility =
            if (status == CmrStatus.UPLOADED || status == CmrStatus.REJECTED) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.btDelete.visibility = View.GONE
        binding.signatureAccordion.setVerifiedView(status == CmrStatus.UPLOADED || status == CmrStatus.APPROVED)
    }

    /**
     * The event name depends on whether checkTraderApp reports a trader app; with no user nothing
     * is tracked.
     */
    private fun trackUploadSuccess() {
        val result = HashMap<String, Any>()
        result["Status"] = "Success"
        userManager.getUser()?.let {
            EventTracker.track(
                requireContext(),
                it.mobile,
                if (checkTraderApp.isTraderApp()) {
                    "Signature_EKYC_Trader"
                } else {
                    "Signature_EKYC_Investor"
                },
                result
            )
        }
    }

    override fun observeUiEvents(): Observable<DobEvent.PanUploadEvent> {
        return publishUiEvent.ofType(DobEvent.PanUploadEvent::class.java)
    }

}
