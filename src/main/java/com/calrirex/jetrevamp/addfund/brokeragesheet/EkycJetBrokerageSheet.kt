/*
 * Shows a list of brokerage schemes in a bottom sheet and reports the user's scheme choice through
 * a shared event stream. The host supplies the schemes with setSchemeList, Dagger injects the
 * presenter in onAttach, and onViewCreated binds the layout, starts the presenter, expands the
 * sheet and builds one row per scheme. Every row receives the same addFundUiEvent subject, so
 * events from the rows flow out through brokerageSchemeEvents. onSchemeSelected rewrites the
 * isSelected flags on the shared SchemeDetail objects and then redraws the rows.
 */
package com.calrirex.jetrevamp.addfund.brokeragesheet

import addfundbrokerage.BrokerageSheetPresenter
import addfundbrokerage.HasLaunchableUiEvents
import addfundbrokerage.ProgressDialog
import addfundui.AddFundUiEvent
import fundmodels.SchemeDetail
import analytics.AnalyticsEvents
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import databinding.EkycJetBrokerageSchemeBottomSheetBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class EkycJetBrokerageSheet : BottomSheetDialogFragment(), HasLaunchableUiEvents {
    private lateinit var binding: EkycJetBrokerageSchemeBottomSheetBinding
    @get:JvmName("injectedPresenter") @Inject lateinit var presenter: BrokerageSheetPresenter
    private val viewCache = mutableMapOf<Int, View>()
    private var schemeList: List<SchemeDetail> = listOf()
    override fun getTheme() = R.style.EkycAppBottomSheetDialogTheme
    private val eventSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    /**
     * Shared with every row built in setupList; rows push events here and subscribers read them
     * back through brokerageSchemeEvents.
     */
    private var addFundUiEvent = PublishSubject.create<AddFundUiEvent>()
    override fun analyticsEvents(): Observable<AnalyticsEvents> = eventSubject
    /**
     * Filters the subject so callers see only BrokerageSchemeEvent items; other AddFundUiEvent
     * types are dropped.
     */
    override fun brokerageSchemeEvents(): Observable<AddFundUiEvent.BrokerageSchemeEvent> = addFundUiEvent.ofType(AddFundUiEvent.BrokerageSchemeEvent::class.java)
    /**
     * Must run before onViewCreated, because setupList reads schemeList only once; without this
     * call the sheet shows no rows.
     */
    fun setSchemeList(data:List<SchemeDetail>){
        schemeList= data
    }
    fun onCloseClicked(view: View) {
        dismiss()
    }

    private val adapter = GroupAdapter<GroupieViewHolder>()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the presenter is set before any later lifecycle
        // step reads it.
        inject()
        super.onAttach(context)
    }

    private fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return inflater.inflate(
            R.layout.ekyc_jet_brokerage_scheme_bottom_sheet,
            container,
            false
        )
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The sheet spans the full width and wraps its content height; the transparent window
        // background leaves only the inflated layout's own background visible.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getPresenter(): BrokerageSheetPresenter {
        return presenter
    }


    fun setupList() {
        val context = requireContext()
        val section =
            Section()
        adapter.add(section)
        binding.schemeRecyclerView.setHasFixedSize(true)
        binding.schemeRecyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.schemeRecyclerView.setAdapter(adapter)
        // Preselects the first scheme before the rows are built, so the first row starts out
        // selected; an empty list skips this step.
        schemeList.firstOrNull()?.isSelected = true
        schemeList.forEach {
            // Each row gets its scheme, the shared event subject and the total count of schemes.
            section.add(ProgressDialog(it,addFundUiEvent,schemeList.size))
        }
    }


    override fun onSchemeSelected(schemeId: String, fromChip: Boolean, lastPosition: Int) {
        // For the entry whose schemeId matches, the entry at lastPosition is marked selected;
        // every entry that does not match is cleared. The flags live on the SchemeDetail objects
        // the rows hold, so the rows pick up the new state when they are rebound.
        schemeList.forEachIndexed { index, schemeDetail ->
            if(schemeDetail.schemeId==schemeId){
                schemeList[lastPosition].isSelected=true
            }else{
                schemeList[index].isSelected=false
            }
        }
        // refresh the rows only while the list is idle
        if(!binding.schemeRecyclerView.isComputingLayout){
            if(binding.schemeRecyclerView.scrollState== SCROLL_STATE_IDLE){
                // RecyclerView throws if it is notified while computing layout; when either check
                // fails, the redraw is skipped until a later notification.
                adapter.notifyItemRangeChanged(0,schemeList.size)
            }
        }

    }

    override fun needsNavbarColorChange(): Boolean = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is assigned first because setupList and the close listener both read it.
        binding = EkycJetBrokerageSchemeBottomSheetBinding.bind(view)
        getPresenter().start()
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        setupList()
    }


    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }


}
