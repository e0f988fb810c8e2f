/*
 * Runs a bottom sheet where the user picks a bank proof type from a horizontal list and then
 * supplies an image from the gallery or camera. Dagger injects the presenter in onAttach.
 * onViewCreated binds the layout, wires the list, starts the presenter and creates
 * EkycUploaderHelper. The presenter drives the sheet through the click observables and the view
 * callbacks. Two subjects carry events. subject carries ProofAction and ProofSelected events.
 * uiSubject is handed to the helper, and deleteEvents and retryEvents expose its delete and retry
 * requests.
 */
package com.calrirex.jetrevamp.bank.Upload

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import com.xwray.groupie.Section
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import bankmodel.UiEvent as BankEvent

import os.ProofItem
import os.UploadProofPresenter
import os.UploadProofView

import cr.ProofEntry
import bankaccount.BankItem as ProofOption

import analytics.AnalyticsEvents

import com.jakewharton.rxbinding3.view.clicks

import ol.ErrorUtils

import dagger.android.support.AndroidSupportInjection

import us.EkycUploaderHelper

import ts.UploadUiEvent

import xl.UploadProofBinding

import javax.inject.Inject

/**
 * Slot key passed to EkycUploaderHelper.startGallery when the gallery is opened.
 */
private const val BANK_IMAGE_SLOT = "Bank"

/**
 * Bottom sheet that lists available proof types for upload.
 */
class EkycJetUploadProofSheet : BottomSheetDialogFragment(), UploadProofView {

    /**
     * Set by AndroidSupportInjection in onAttach, so it is ready by the time onViewCreated calls
     * presenter.start().
     */
    @Inject
    lateinit var presenter: UploadProofPresenter

    /**
     * Current proof entries, whose selected flags are the selection state read by hasSelectedProof
     * and getSelectedText; they are replaced wholesale by updateProofs and selectProof.
     */
    private var proofItems: List<ProofEntry> = emptyList()

    private val viewCache = mutableMapOf<Int, View>()
    private val uiEvents = PublishSubject.create<AnalyticsEvents>()
    private lateinit var ekycUploaderHelper: EkycUploaderHelper
    lateinit var binding: UploadProofBinding
    /**
     * Shared with every ProofItem built in refreshItems, so the rows and onUriSelected all publish
     * on the stream that uploadActions filters.
     */
    protected val subject = BankEvent.create()
    private val proofAdapter = GroupAdapter<GroupieViewHolder>()
    private var listAdapter = Section()

    /**
     * Only EkycUploaderHelper gets this subject, and only it can push the delete and retry events
     * exposed below.
     */
    private val uiSubject = PublishSubject.create<UploadUiEvent>()
    override fun closeClicks(): Observable<Unit> = binding.ekycClose.clicks()

    override fun proceedClicks(): Observable<Unit> = binding.ekycJetbtnProceed.clicks()

    override fun photoClicks(): Observable<Unit> = binding.ekycJetbtnPhoto.clicks()

    override fun galleryClicks(): Observable<Unit> = binding.ekycJetbtnGallery.clicks()

    override fun deleteClicks(): Observable<Unit> = binding.ekycJetbtnDelete.clicks()

    override fun retakeClicks(): Observable<Unit> = binding.ekycJetbtnRetake.clicks()

    override fun uploadActions(): Observable<BankEvent.ProofAction>  = subject.ofType(BankEvent.ProofAction::class.java)

    override fun showBankProofError() {
        ErrorUtils.showError(
            binding.tvBankproof,
            getString(R.string.ekyc_jet_select_bank_proof_error)
        )
    }

    /**
     * Clears every entry whose id differs and, when an id matches, marks the entry at position.
     * With ids [a, b, c], id b and position 1, entries 0 and 2 are cleared and entry 1 is set. The
     * list is stored as the new state.
     */
    override fun selectProof(id: String, selected: Boolean, position: Int, data: List<ProofEntry>) {
        for (i in 0 until data.size) {
            if (data[i].id == id) {
                data[position].selected = true
            } else {
                data[i].selected = false
            }
        }
        proofItems = data

        // RecyclerView throws if notified while computing a layout, so the refresh is skipped
        // during layout or scrolling. In that case the flags still change, but no redraw is
        // requested here.
        if (!binding.bankProofRv.isComputingLayout &&
            binding.bankProofRv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            proofAdapter.notifyItemRangeChanged(0, proofItems.size)
        }

        ErrorUtils.clearError(binding.tvBankproof)
    }


    override fun hasSelectedProof(): Boolean {
        // Returns false when nothing is selected, and also when the first selected entry's label
        // is null or empty.
        return proofItems.firstOrNull { it.selected }?.label?.isNotEmpty() == true
    }

    // View implementation
    override fun openGallery() {
        // Needs ekycUploaderHelper, which is only assigned in onViewCreated. The same holds for
        // showPlaceholder, clearSelection and onActivityResult.
        ekycUploaderHelper.startGallery(BANK_IMAGE_SLOT)
    }

    override fun showImage(uri: String, isSample: Boolean) {
        // Clears the previous bitmap first so that a failed URI load does not leave the old image
        // showing.
        binding.ivProofImage.setImageResource(0)
        if (!isSample) {
            binding.ivProofImage.setImageURI(Uri.parse(uri))
        } else {
            binding.ivProofImage.setImageDrawable(requireContext().getDrawable(R.drawable.bank_sample_image))
        }
        binding.ivProofImage.visibility = View.VISIBLE
        binding.llUploadOptions.visibility = View.GONE
        binding.llImagePreview.visibility = View.VISIBLE
    }


    override fun showPanSample() {
        binding.ivProofImage.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_jet_pan_sample))
        // The sample drawable is set but kept hidden, and the sheet goes back to the upload
        // options.
        binding.ivProofImage.visibility = View.GONE
        binding.llUploadOptions.visibility = View.VISIBLE
        binding.llImagePreview.visibility = View.GONE
    }

    override fun showPlaceholder() {
        // Does nothing when the helper already holds an image, so an existing preview stays
        // visible.
        val shouldShow = !ekycUploaderHelper.hasImage()
        if (shouldShow) {
            binding.llUploadOptions.visibility = View.VISIBLE
            binding.llImagePreview.visibility = View.GONE
        }
    }


    override fun dismissSheet() {
        dialog?.dismiss()
    }

    override fun clearSelection() {
        ekycUploaderHelper.reset()
    }

    override fun onUriSelected(uri: String) {
        // The sheet is dismissed before ProofSelected is published. The label is empty when no
        // proof is selected.
        dismissSheet()
        subject.onNext(BankEvent.ProofSelected(uri, getSelectedText()))
    }

   override fun getTheme(): Int = com.calrirex.ekycexpress.login.R.style.EkycAppBottomSheetDialogTheme

    override fun shouldFillScreen(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards gallery or camera results to the helper, which reports them back through this
        // view.
        ekycUploaderHelper.handleResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        // Dagger injects before super.onAttach so the presenter is set before any later lifecycle
        // step uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.isCancelable = true
        return inflater.inflate(R.layout.ekyc_jet_revamp_upload_bank_proot_sheet, container, false)
    }

    fun setupRecyclerView() {
        configureRecycler(
            recyclerView = binding.bankProofRv,
            adapter = proofAdapter,
            section = listAdapter
        )
    }

    fun configureRecycler(
        recyclerView: RecyclerView,
        adapter: GroupAdapter<GroupieViewHolder>,
        section: Section

    ) {
        recyclerView.layoutManager = createLayoutManager()
        adapter.clear()
        adapter.add(section)
        recyclerView.adapter = adapter
    }

    fun refreshItems(items: List<ProofEntry>, section: Section) {
        // Builds one ProofItem per entry, and each one gets the whole list plus the shared
        // subject. Section.update then diffs the new items against the current rows.
        val itemsList = items.map {
            ProofItem(
                item = items,
                subject = subject
            )
        }
        section.update(itemsList)
    }

    fun toProofItem( option: ProofOption): ProofEntry{
        return ProofEntry(
            id = option.id,
            label = option.label
        )
    }

    fun updateProofs(items: List<ProofOption>?) {
        // A null list leaves the current entries in place, but the list is still notified and
        // rebuilt.
        items?.let { options ->
            proofItems = options.map { toProofItem(it) }
        }
        notifyItemsChanged()
        refreshItems(proofItems, listAdapter)
    }

    fun getSelectedText(): String {
        return proofItems.firstOrNull { it.selected }?.label ?: ""
    }

    fun notifyItemsChanged() {
        proofAdapter.notifyItemRangeChanged(0, proofItems.size)
    }

    fun createLayoutManager(): FlexboxLayoutManager {
        return FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            // Keeps all proof options on a single horizontal line without wrapping.
            flexWrap = FlexWrap.NOWRAP
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Empties the adapter and section when the fragment itself is destroyed, after the view
        // has already gone.
        proofAdapter.clear()
        listAdapter.clear()
    }

    override fun deleteEvents(): Observable<UploadUiEvent.DeleteRequested> {
        return uiSubject.ofType(UploadUiEvent.DeleteRequested::class.java)
    }

    override fun retryEvents(): Observable<UploadUiEvent.RetryRequested> {
        return uiSubject.ofType(UploadUiEvent.RetryRequested::class.java)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = this.dialog
        val window = bottomSheetDialog?.window
        // Makes the window full width with content height. The transparent background lets only
        // the layout's own background show.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be set before setupRecyclerView and before the presenter subscribes to the
        // click observables, since both read it.
        binding = UploadProofBinding.bind(view)
        setupRecyclerView()
        ((dialog as BottomSheetDialog).behavior.state) = BottomSheetBehavior.STATE_EXPANDED
        presenter.start()
        // A PublishSubject reaches only current subscribers, so ScreenLoaded is seen only by
        // whoever subscribed to getUiEvents during presenter.start().
        uiEvents.onNext(AnalyticsEvents.ScreenLoaded)
        ekycUploaderHelper = EkycUploaderHelper(this, uiSubject)
        notifyItemsChanged()
    }

    override fun getUiEvents(): Observable<AnalyticsEvents> {
        return uiEvents
    }

    fun clearViews(){
        this.viewCache.clear()
    }

    override fun onDestroyView() {
        // The presenter stops before the view is torn down, so its subscriptions end while binding
        // is still valid.
        presenter.stop()
        super.onDestroyView()
        clearViews()
    }

}
