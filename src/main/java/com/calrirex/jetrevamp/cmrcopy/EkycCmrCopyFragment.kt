/*
 * Shows and edits the depository (DP) ID and CMR copy proof on a screen driven by an injected
 * CmrPresenter through the CmrView interface. The presenter subscribes to the view's click and
 * request streams, then pushes UiState results back into the show and on-result callbacks, which
 * redraw the button and label visibility for each CmrStatus. Three PublishSubjects carry user
 * events: the upload sheet feeds camera and gallery picks, the exit dialog feeds upload actions,
 * and the proof list items and submit() feed proof selection, proceed, submit and delete requests.
 * The binding must be bound before presenter.start(), because every click stream reads it.
 */
package com.calrirex.jetrevamp.cmrcopy

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import cs.CmrCopyType
import panstatus.CmrStatus
import cs.CmrStatusMapper
import panstatus.CmrUploadResult
import panflow.DobEvent
import en.OtherDetailsAction
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import ol.ErrorUtils
import location.GeoUtils
import rs.CmrPresenter
import rs.CmrProofAdapterItem
import rs.CmrProofItem
import rs.CmrSubject
import rs.CmrUiState
import rs.CmrUploadedItem
import rs.CmrView
import analytics.AnalyticsEvents
import text.StringUtils
import xl.CmrCopyBinding
import javax.inject.Inject

/**
 * Holds the proof list in proofItems and shows it through one Section inside a Groupie adapter on
 * a Flexbox recycler, so selection flags live on the CmrProofItem objects themselves.
 */
class EkycCmrCopyFragment: CommonFragment(),CmrView {

    @Inject
    lateinit var presenter: CmrPresenter
    private lateinit var binding: CmrCopyBinding
    private val uploadSheetSubject = PublishSubject.create<DobEvent>()
    private val uploadSubject = PublishSubject.create<OtherDetailsAction>()
    private val subject = PublishSubject.create<CmrSubject>()
    /**
     * Starts empty and is replaced by each successful user-details load.
     */
    private var uploadedItems: List<CmrUploadedItem> = mutableListOf()
    /**
     * Replaced only when a load brings uploaded items, and by onProofSelected; otherwise it keeps
     * its earlier contents, which start as an empty list.
     */
    private var proofItems = listOf<CmrProofItem>()

    private val adapter = GroupAdapter<GroupieViewHolder>()
    private var proofGroup = Section()

    override fun getLayoutId() = R.layout.fragment_cmr_copy

    /**
     * The length filter and binding are set before the presenter starts, so the first streams and
     * results meet a ready view.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = CmrCopyBinding.bind(view)
        limitDpIdLength()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        (requireActivity() as CommonActivity).setupToolbar(true, 3, 5, "FUNDTRANSFER")
    }

    /**
     * Copies only the key and label; the selection flag is set afterwards by label match.
     */
    private fun CmrUploadedItem.toProofItem(): CmrProofItem {
        return CmrProofItem(this.key, this.label)
    }

    /**
     * These click observables read the lateinit binding, so they may only be requested after
     * onViewCreated has bound the view.
     */
    override fun uploadClicks() = binding.btUpload.clicks()

    override fun deleteClicks() = binding.btDelete.clicks()

    override fun retakeClicks() = binding.btRetake.clicks()

    override fun proceedClicks() = binding.btnProceed.clicks()

    override fun viewClicks() = binding.btView.clicks()

    override fun proceedRequests(): Observable<CmrSubject.Proceed> {
        return subject.ofType(CmrSubject.Proceed::class.java)
    }

    /**
     * Every state, loading included, updates the spinner; error and success states are handled
     * separately below.
     */
    override fun showUserDetails(uiModel: UiState<CmrUiState>) {
        binding.run {
            showLoading(uiModel.loading)

            if (uiModel is ErrorState){
                showThrowableError(uiModel.error)
            }

            if (uiModel is SuccessState){
                val  data = uiModel.data
                // first() throws on an empty list, so the loaded data must hold at least one proof
                // detail; only that first entry drives the ID, lock, status, reason and selected
                // label.
                val status = CmrStatusMapper.map(data.proofDetails.first().statusCode)

                etDpId.setText(data.proofDetails.first().dpId)
                val isLocked = data.proofDetails.first().locked
                // A locked proof keeps the DP ID shown but not editable.
                etDpId.isEnabled = !isLocked

                updateUploadVisibility(status)

                if (status==CmrStatus.REJECTED) {
                    tvReason.setText(data.proofDetails.first().reason)
                }

                uploadedItems = data.uploadedItems.toList()

                if (uploadedItems.isNotEmpty()) {
                    proofItems = uploadedItems.map { it.toProofItem() }
                }

                // Every proof whose label equals the stored label is marked selected, and all
                // others are cleared.
                proofItems.forEach { proof -> proof.selected = proof.label == data.proofDetails.first().label }

                // The recycler is rebuilt first, so the section is attached once before its items
                // are refreshed and replaced.
                setupProofRecycler()

                notifyProofChanged()


                updateProofItems(proofItems, proofGroup)
            }
        }
    }

    /**
     * Clears every proof whose key differs and marks the item at position selected when a key
     * matches; for keys a, b, c with key b at position 1, only item 1 ends up selected.
     */
    override fun onProofSelected(
        key: String,
        isEdit: Boolean,
        position: Int,
        dataList: List<CmrProofItem>
    ) {
        dataList.forEachIndexed { _, proofItem ->
            if (proofItem.key == key) dataList[position].selected = true
            else proofItem.selected = false
        }

        proofItems = dataList

        // Notifying while the RecyclerView computes layout or scrolls can throw, so the refresh is
        // skipped then and the flags show at the next redraw.
        if (!binding.cmrProofRv.isComputingLayout && binding.cmrProofRv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemRangeChanged(0, proofItems.size)
        }
    }

    override fun proofSelections() = subject.ofType(CmrSubject.ProofSelected::class.java)

    override fun uploadRequests(): Observable<OtherDetailsAction.CmrCopy> {
        return uploadSubject.ofType(OtherDetailsAction.CmrCopy::class.java)
    }

    /**
     * The sheet publishes camera and gallery events into uploadSheetSubject, which cameraCaptures
     * and galleryPicks filter by type.
     */
    override fun openUploadSheet() {
        EkycJetUploadSheet().apply {
            configure(uploadSheetSubject, isPanMode = false, title = this@EkycCmrCopyFragment.getString(R.string.ekyc_upload_cmr_copy_title))
        }.show(childFragmentManager, "cmr_copy")
    }

    /**
     * The dialog gets uploadSubject and the CMR copy type id; uploadRequests passes on only its
     * CmrCopy actions.
     */
    override fun showExitDialog() {
        val dialog= JetExitDialog()
        dialog.setDialogData(
            uploadSubject,
            CmrCopyType.CMR_COPY.id
        )
        dialog.show(childFragmentManager,"cmr_copy")
    }

    override fun cameraCaptures()= uploadSheetSubject.ofType(DobEvent.CameraImage::class.java)
    override fun galleryPicks() = uploadSheetSubject.ofType(DobEvent.GalleryImage::class.java)

    override fun onUploadResult(uiModel: UiState<CmrUploadResult>) {
        showLoading(uiModel.loading)
        if (uiModel is ErrorState) {
            // Errors of type ApiException show their message as plain info, or empty text when it is
            // null.
            if(uiModel.error is network.ApiException) showInfoMessage(uiModel.error.message.orEmpty())
            else showThrowableError(uiModel.error)
        }

        if (uiModel is SuccessState) {
            // The reason text is written only for a rejected upload; other statuses just hide it
            // through the visibility update.
            updateUploadVisibility(uiModel.data.uploadStatus)
            if (uiModel.data.uploadStatus == CmrStatus.REJECTED) {
                binding.tvReason.setText(uiModel.data.rejectReason)
            }
        }
    }

    override fun onValidationResult(uiModel: UiState<Pair<String, String>>) {
        showLoading(uiModel.loading)
        if (uiModel is ErrorState) showThrowableError(uiModel.error)
        if (uiModel is SuccessState) {
            // A first value of "1" counts as valid and shows nothing; any other value shows the
            // second value as an info message, so ("0", text) shows text.
            if (uiModel.data.first != "1") showInfoMessage(uiModel.data.second)
        }
    }

    override fun deleteRequests(): Observable<CmrSubject.Delete> {
        return subject.ofType(CmrSubject.Delete::class.java)
    }

    /**
     * A successful delete clears every selection and returns the screen to the not-uploaded
     * layout.
     */
    override fun onDeleteResult(uiModel: UiState<String>) {
        showLoading(uiModel.loading)
        if (uiModel is ErrorState) showThrowableError(uiModel.error)
        if (uiModel is SuccessState) {
            proofItems.forEach { proof -> proof.selected = false }
            notifyProofChanged()
            updateUploadVisibility(CmrStatus.NOT_UPLOADED)
        }
    }

    override fun submitRequests(): Observable<CmrSubject.Submit> {
        return subject.ofType(CmrSubject.Submit::class.java)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        // The adapter and section are emptied and the presenter disposed before the view is torn
        // down, so no result reaches released views.
        adapter.clear()
        proofGroup.clear()
        presenter.dispose()
        super.onDestroyView()
    }

    private fun limitDpIdLength() {
        // Caps input at 16 characters, so validateDpId sees at most 16 and only exact length 16
        // can pass.
        binding.etDpId.filters = arrayOf(InputFilter.LengthFilter(16))
    }

    private fun notifyProofChanged() {
        adapter.notifyItemRangeChanged(0, proofItems.size)
    }

    private fun updateProofItems(
        list: List<CmrProofItem>,
        fundamentalSection: Section
    ) {
        // Adds one adapter item per proof, each given the whole list and the shared subject for
        // sending selection events.
        fundamentalSection.update(list.map { CmrProofAdapterItem(list, subject, false) })
    }

    private fun setupProofRecycler() {
        setupRecycler(binding.cmrProofRv, adapter, proofGroup)
    }

    private fun setupRecycler(
        recyclerView: RecyclerView,
        adapter: GroupAdapter<GroupieViewHolder>,
        fundamentalSection: Section
    ) {
        // The adapter is cleared before the section is added, so repeated loads never attach the
        // section twice.
        recyclerView.layoutManager = createLayoutManager()
        adapter.clear()
        adapter.add(fundamentalSection)
        recyclerView.adapter = adapter
    }

    private fun createLayoutManager(): FlexboxLayoutManager {
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setFlexWrap(0)
        return flexboxLayoutManager
    }

    /**
     * For REJECTED, the title, retake, reason, verified layout and both proof labels show, while
     * upload, delete and proceed hide; for APPROVED, only the verified layout and proceed show.
     */
    private fun updateUploadVisibility(status: CmrStatus) {
        binding.tvUploadCmrTitle.isVisible =   status== CmrStatus.NOT_UPLOADED || status==CmrStatus.REJECTED
        binding.btUpload.isVisible =  status==CmrStatus.NOT_UPLOADED
        binding.btDelete.isVisible = status == CmrStatus.UPLOADED
        binding.btRetake.isVisible = status == CmrStatus.REJECTED || status == CmrStatus.UPLOADED
        binding.tvReason.isVisible = status == CmrStatus.REJECTED
        binding.ltCmrCopyVerified.isVisible = status != CmrStatus.NOT_UPLOADED
        binding.btnProceed.isVisible =  status == CmrStatus.APPROVED  || status == CmrStatus.UPLOADED
        binding.tvSelCmrProof.isVisible = status== CmrStatus.NOT_UPLOADED || status==CmrStatus.REJECTED
        binding.tvCmrproof.isVisible=   status== CmrStatus.NOT_UPLOADED || status==CmrStatus.REJECTED

    }

    private fun clearErrors() {
        ErrorUtils.clearError(binding.tlDpId)
        ErrorUtils.clearError(binding.tvCmrproof)
    }

    /**
     * true sends Proceed; false sends Submit with the DP ID, empty when the text is null, and the
     * selected proof label.
     */
    private fun submit( status: Boolean) {
        if(status){
            subject.onNext(CmrSubject.Proceed)
        } else {
            val dpId = binding.etDpId.text?.toString().orEmpty()
            val selectedProof = selectedProof()
            subject.onNext(CmrSubject.Submit(dpId, selectedProof))
        }
    }


    // Label of the selected proof, or "null" when nothing is selected
    override fun selectedProof()=proofItems.firstOrNull { it.selected }?.label.toString()

    /**
     * Checks run in order and stop at the first match: empty, shorter than 16, all zeros, no
     * selected proof, then format. "1234567890123456" passes as numeric, "IN30012345678901" passes
     * as alphanumeric with the IN prefix, and anything else is marked invalid.
     */
    override fun validateDpId(status: Boolean) {
            // Clears earlier errors on both fields first, so a passing check leaves no stale
            // message.
            clearErrors()
            val dpId = binding.etDpId.text.toString()
            val selectedProof=proofItems.firstOrNull { it.selected }?.label
            // A valid DP ID is 16 digits, or 16 alphanumerics starting with "IN"
            when {
                dpId.isEmpty() -> ErrorUtils.showError(binding.tlDpId, getString(R.string.ekyc_dp_id_required))
                dpId.length < 16 -> ErrorUtils.showError(binding.tlDpId, getString(R.string.ekyc_dp_id_less_than_sixteen_error))
                dpId == "0000000000000000" -> ErrorUtils.showError(binding.tlDpId, getString(R.string.ekyc_dp_id_invalid))
                selectedProof.isNullOrEmpty() -> ErrorUtils.showError(binding.tvCmrproof, getString(R.string.ekyc_dp_proof_error))
                dpId.length == 16 && StringUtils.isNumeric(dpId) -> submit(status)
                dpId.length == 16 && GeoUtils.isAlphanumeric(dpId) && dpId.startsWith("IN",ignoreCase = true) -> submit(status)
                else -> {
                    ErrorUtils.showError(binding.tlDpId, getString(R.string.ekyc_dp_id_invalid))
                }
            }
    }
}
