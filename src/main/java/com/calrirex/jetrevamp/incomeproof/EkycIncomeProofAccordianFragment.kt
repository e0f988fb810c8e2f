/*
 * Shows a list of income-proof types and a status card for the chosen proof, acting as the view
 * for IncomeProofPresenter. The presenter reads user input through the Observable methods: button
 * and icon clicks, row events from viewEvents, upload-sheet events and exit-dialog actions. It
 * answers through onIncomeProofLoaded, onUploadResult, onDeleteResult and onSkipResult, which
 * update the card through updateUiForStatus. incomeProofs is the shared state: its isSelected
 * flags answer the selection queries and feed the rows in the single Section inside the
 * GroupAdapter. onViewCreated must bind the view and set up the list before the presenter starts.
 */
package com.calrirex.jetrevamp.incomeproof

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import cs.CmrCopyType
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import panflow.DobEvent
import en.OtherDetailsAction
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import uistate.UiState
import analytics.CleverTapLogger
import com.xwray.groupie.Section
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import analytics.AnalyticsHelper
import ol.ErrorUtils
import network.ApiException
import javax.inject.Inject
import xl.FragmentEkycIncomeProofAccordianViewBinding
import zs.IncomeProof
import zs.IncomeProofData
import zs.IncomeProofPresenter
import zs.IncomeProofRow
import zs.IncomeProofView
import zs.IncomeProofViewEvent

class EkycIncomeProofAccordianFragment : CommonFragment(), IncomeProofView {

    override fun getLayoutId(): Int = R.layout.fragment_ekyc_income_proof_accordian_view

    /**
     * Assigned only in onViewCreated; as a lateinit, reading it earlier throws
     * UninitializedPropertyAccessException, and every clicks() method below reads it.
     */
    lateinit var binding: FragmentEkycIncomeProofAccordianViewBinding
    @Inject lateinit var presenter: IncomeProofPresenter
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var cleverTapLogger: CleverTapLogger

    /**
     * Rows built in submitItems get this stream, and uploadEvents and deleteEvents split it by
     * subtype with ofType, so one stream serves both kinds of row event.
     */
    private val viewEvents = IncomeProofViewEvent.create()
    /**
     * Handed to the upload sheet in openUploadSheet. Being a PublishSubject, it gives a subscriber
     * only events sent after it subscribes, and ofType splits it into submit and cancel events.
     */
    private val uploadSheetSubject = PublishSubject.create<DobEvent>()
    /**
     * Passed to the exit dialog; uploadResults lets only the IncomeProof action through, so other
     * action types sent here never reach the presenter.
     */
    private val uploadSubject = PublishSubject.create<OtherDetailsAction>()

    /**
     * Replaced, never edited in size, by setIncomeProofList, onIncomeProofLoaded and selectItem;
     * the selection queries read the isSelected flags of whichever list was assigned last.
     */
    private var incomeProofs: List<IncomeProof> = emptyList()
    /**
     * The adapter survives view destruction along with the fragment, so configureRecycler clears
     * it before adding the Section again.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    private val listAdapter = Section()

    override fun skipClicks(): Observable<Unit> = binding.btSkip.clicks()

    override fun uploadResults(): Observable<OtherDetailsAction.IncomeProof> {
        return uploadSubject.ofType(OtherDetailsAction.IncomeProof::class.java)
    }

    override fun uploadEvents(): Observable<IncomeProofViewEvent.UploadEvent> {
        return viewEvents.ofType(IncomeProofViewEvent.UploadEvent::class.java)
    }

    override fun deleteEvents(): Observable<IncomeProofViewEvent.DeleteEvent> {
        return viewEvents.ofType(IncomeProofViewEvent.DeleteEvent::class.java)
    }

    override fun uploadButtonClicks(): Observable<Unit> = binding.btUpload.clicks()

    override fun fileClicks(): Observable<Unit> = binding.ivFile.clicks()

    override fun deleteClicks(): Observable<Unit> = binding.ivDelete.clicks()

    override fun sheetSubmitEvents(): Observable<DobEvent.PanUploadEvent> {
        return uploadSheetSubject.ofType(DobEvent.PanUploadEvent::class.java)
    }

    override fun sheetCancelEvents(): Observable<DobEvent.DeleteEvent> {
        return uploadSheetSubject.ofType(DobEvent.DeleteEvent::class.java)
    }

    /**
     * Uses the first selected item; with no selection or a null documentType the result is "", so
     * {name="Salary", documentType=null, selected} gives "".
     */
    override fun getSelectedDocumentType(): String {
        return incomeProofs.find { it.isSelected }?.documentType.orEmpty()
    }

    /**
     * A selected item whose documentType is "" counts as no selection, unlike
     * getSelectedDocumentType, which would return "" in both cases.
     */
    override fun hasSelectedIncomeProof(): Boolean {
        return incomeProofs.find { it.isSelected }?.documentType?.isNotEmpty() == true
    }

    /**
     * A null list keeps the previous incomeProofs but still notifies the adapter and resubmits the
     * rows. A non-null list is rebuilt from new objects, so later flag changes leave the caller's
     * items untouched.
     */
    fun setIncomeProofList(incomeProof: List<IncomeProof>?) {
        if (incomeProof != null) {
            incomeProofs = incomeProof.map { copyItem(it) }
        }
        refreshList()
        submitItems(incomeProofs, listAdapter)
    }

    override fun onIncomeProofLoaded(data: IncomeProofData) {
        setIncomeProofList(data.items)
        // Selection is matched by name against selectedType. The rows were already submitted with
        // the copies; here incomeProofs switches to data.items, whose flags are set in place, and
        // the rows are submitted again with them.
        if (data.selectedType.isNotEmpty()) {
            data.items.forEach { proof -> proof.isSelected = proof.name == data.selectedType }
            incomeProofs = data.items
            submitItems(incomeProofs, listAdapter)
            // RecyclerView throws IllegalStateException when notified during a layout pass, so the
            // notify is skipped then and also while the list is scrolling.
            if (!binding.incomeProofRv.isComputingLayout && binding.incomeProofRv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.notifyItemRangeChanged(0, incomeProofs.size)
            }
        }
        // Only the text is set here; updateUiForStatus makes tvReason visible for REJECTED alone.
        if (data.status == CmrStatus.REJECTED) {
            binding.tvReason.text = data.reason
        }
        updateUiForStatus(data.status)
        setCardTitle()
    }

    override fun onSkipResult(uiModel: UiState<Pair<String, String>>) {
        // Runs for every state, so the progress indicator follows the loading flag even on success
        // or error.
        handleProgress(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val (code, msg) = uiModel.data
            val user = userManager.getUser()
            // Any code other than "1" only shows msg and returns, leaving the card unchanged and
            // logging nothing.
            if (code != "1") {
                showInfoMessage(msg)
                return
            }
            binding.statusCard.setVerifiedSkipView(true)
            setCardTitle()
            // Events are sent only for a logged-in user, with null user fields sent as "". A skip
            // records skipped "yes" and an empty document_type.
            if (userManager.isLoggedIn()) {
                analyticsHelper.logEvent(
                    FNO_SELECTED, bundleOf(
                        EKYC_USERID to (user?.ekycUserId ?: ""),
                        LSQ_ID to (user?.lsqId ?: ""),
                        PROSPECT_OPPORTUNITY_ID to (user?.prospectOpportunityId ?: ""),
                        "skipped" to "yes",
                        "document_type" to ""
                    )
                )
                cleverTapLogger.trackEvent(
                    FNO_SELECTED, hashMapOf(
                        MOBILE_NUMBER to (userManager.getUser()?.mobile ?: ""),
                        "skipped" to "yes",
                        "document_type" to ""
                    )
                )
            }
        }
    }

    override fun onUploadResult(uiModel: UiState<CmrUploadResult>) {
        handleProgress(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            // An ApiException message is shown in tvReason when not empty. Other errors go to
            // showThrowableError instead.
            val errorMessage = if (error is ApiException) error.message.orEmpty() else {
                showThrowableError(error)
                ""
            }
            // updateUiForStatus hides tvReason for NOT_UPLOADED, so the ApiException message must
            // be set and made visible after this call; in the reverse order it would stay hidden.
            updateUiForStatus(CmrStatus.NOT_UPLOADED)
            if (errorMessage.isNotEmpty()) {
                binding.tvReason.text = errorMessage
                binding.tvReason.visibility = View.VISIBLE
            }
            setCardTitle()
        }
        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            val user = userManager.getUser()
            // The reject reason is written before updateUiForStatus, which then shows tvReason
            // only because the status is REJECTED.
            if (result.uploadStatus == CmrStatus.REJECTED) {
                binding.tvReason.text = result.rejectReason
            }
            // The upload event is logged only when the result is UPLOADED and the user is logged
            // in; REJECTED or other statuses only update the card.
            if (result.uploadStatus == CmrStatus.UPLOADED && userManager.isLoggedIn()) {
                analyticsHelper.logEvent(
                    INCOME_PROOF_UPLOADED, bundleOf(
                        EKYC_USERID to (user?.ekycUserId ?: ""),
                        LSQ_ID to (user?.lsqId ?: ""),
                        PROSPECT_OPPORTUNITY_ID to (user?.prospectOpportunityId ?: "")
                    )
                )
                cleverTapLogger.trackEvent(
                    INCOME_PROOF_UPLOADED, hashMapOf(
                        MOBILE_NUMBER to (userManager.getUser()?.mobile ?: "")
                    )
                )
            }
            updateUiForStatus(result.uploadStatus)
            setCardTitle()
        }
    }

    override fun onDeleteResult(uiModel: UiState<String>) {
        handleProgress(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Returns the card to its empty state: the dropdown group is shown again, and the
            // selected-proof views and delete icon are hidden.
            updateUiForStatus(CmrStatus.NOT_UPLOADED)
            setCardTitle()
        }
    }

    override fun setDropdownErrorVisible(visible: Boolean) {
        // Clearing first means a call with false removes any earlier error, and a call with true
        // never stacks a second one.
        clearDropdownError()
        if (visible) {
            ErrorUtils.showError(binding.tvIncomeProofList, getString(R.string.ekyc_jet_income_proof_dropdown_error))
        }
    }

    override fun selectItem(
        incomeProof: String,
        isSelected: Boolean,
        position: Int,
        incomeList: MutableList<IncomeProof>
    ) {
        for (i in incomeList.indices) {
            if (incomeList[i].name == incomeProof) {
                incomeList[position].isSelected = true
            } else {
                incomeList[i].isSelected = false
            }
        }
        // The caller's list object itself becomes incomeProofs, so edits the caller makes to it
        // later also change what the selection queries see.
        incomeProofs = incomeList
        if (!binding.incomeProofRv.isComputingLayout && binding.incomeProofRv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemRangeChanged(0, incomeProofs.size)
        }
    }

    override fun openUploadSheet() {
        val user = userManager.getUser()
        val sheet = EkycJetUploadSheet()
        // The sheet reports submit and cancel through uploadSheetSubject, which feeds
        // sheetSubmitEvents and sheetCancelEvents.
        sheet.configure(
            uploadSheetSubject,
            isPanMode = false,
            title = getString(R.string.ekyc_income_proof_upload_label)
        )
        sheet.show(childFragmentManager, "income_proof_upload")
        // Logs the same event name as a skip, but with skipped "no" and the selected item's
        // documentType as document_type.
        if (userManager.isLoggedIn()) {
            analyticsHelper.logEvent(
                FNO_SELECTED, bundleOf(
                    EKYC_USERID to (user?.ekycUserId ?: ""),
                    LSQ_ID to (user?.lsqId ?: ""),
                    PROSPECT_OPPORTUNITY_ID to (user?.prospectOpportunityId ?: ""),
                    "skipped" to "no",
                    "document_type" to incomeProofs.find { it.isSelected }?.documentType!!
                )
            )
            cleverTapLogger.trackEvent(
                FNO_SELECTED, hashMapOf(
                    MOBILE_NUMBER to (userManager.getUser()?.mobile ?: ""),
                    "skipped" to "no",
                    "document_type" to incomeProofs.find { it.isSelected }?.documentType!!
                )
            )
        }
    }

    override fun showExitDialog() {
        val dialog = JetExitDialog()
        // The dialog sends its actions into uploadSubject, which reaches the presenter through
        // uploadResults, and gets the income-proof copy type id.
        dialog.setDialogData(uploadSubject, CmrCopyType.INCOME_PROOF.id)
        dialog.show(childFragmentManager, "income_proof_upload")
    }

    private fun clearDropdownError() {
        ErrorUtils.clearError(binding.tvIncomeProofList)
    }

    private fun refreshList() {
        adapter.notifyItemRangeChanged(0, incomeProofs.size)
    }

    private fun setCardTitle() {
        // heading is nullable, so a missing heading view leaves the title unset; callers reapply
        // it after each status change.
        binding.statusCard.heading?.text = getString(R.string.ekyc_income_proof_card_title)
    }

    /**
     * Maps status to visibility. REJECTED shows the dropdown, the selected proof and the reason,
     * with no delete and not verified. UPLOADED hides the dropdown and shows the selected proof
     * and delete, verified. APPROVED is like UPLOADED but without delete.
     */
    private fun updateUiForStatus(status: CmrStatus) {
        binding.incomeSelectFieldGroup.isVisible =
            status == CmrStatus.NOT_UPLOADED || status == CmrStatus.REJECTED
        binding.incomeSelectedFieldGroup.isVisible = status != CmrStatus.NOT_UPLOADED
        binding.tvSelectedIncomeProof.isVisible = status != CmrStatus.NOT_UPLOADED
        binding.tvReason.isVisible = status == CmrStatus.REJECTED
        binding.ivDelete.isVisible = status == CmrStatus.UPLOADED
        binding.statusCard.setVerifiedView(
            status == CmrStatus.UPLOADED || status == CmrStatus.APPROVED
        )
    }

    private fun createLayoutManager(): FlexboxLayoutManager {
        // requireContext throws if the fragment is detached, so this runs only from
        // setupRecyclerView inside onViewCreated.
        return FlexboxLayoutManager(requireContext()).apply {
            setFlexDirection(0)
            setFlexWrap(0)
        }
    }

    private fun setupRecyclerView() {
        return binding.incomeProofRv
            .configureRecycler(adapter, listAdapter)
    }

    private fun RecyclerView.configureRecycler(
        adapter: GroupAdapter<GroupieViewHolder>,
        listAdapter: Section
    ) {
        layoutManager = createLayoutManager()
        // Clearing before adding keeps the Section from being added twice when the view is
        // recreated and this runs again on the same adapter.
        adapter.clear()
        adapter.add(listAdapter)
        this.adapter = adapter
    }

    // The selection flag is left to the constructor's default.
    private fun copyItem(item: IncomeProof): IncomeProof {
        return IncomeProof(item.documentType, item.name)
    }

    private fun submitItems(
        incomeProofs: List<IncomeProof>,
        listAdapter: Section
    ) {
        // Builds one row per entry, each given the whole list and the shared viewEvents stream;
        // Section.update then swaps in the new rows, diffing them against the old ones.
        val items = incomeProofs.map { proof ->
            IncomeProofRow(incomeProofs, viewEvents)
        }
        listAdapter.update(items)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEkycIncomeProofAccordianViewBinding.bind(view)
        // The recycler is set up and binding assigned before presenter.start, so any subscription
        // the presenter makes to the clicks() methods finds a bound view.
        setupRecyclerView()
        presenter.start()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        // Rows and the presenter are released before super.onDestroyView, while binding still
        // points at the old view.
        adapter.clear()
        listAdapter.clear()
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * Event names and parameter keys shared by the AnalyticsHelper and CleverTapLogger calls
     * above.
     */
    companion object {
        private const val FNO_SELECTED = "fno_selected"
        private const val INCOME_PROOF_UPLOADED = "incomeproof_uploaded"
        private const val EKYC_USERID = "ekycuserid"
        private const val LSQ_ID = "lsqid"
        private const val PROSPECT_OPPORTUNITY_ID = "ProspectOpportunityId"
        private const val MOBILE_NUMBER = "mobile_number"
    }
}
