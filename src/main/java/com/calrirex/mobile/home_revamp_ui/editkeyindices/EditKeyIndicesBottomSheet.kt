/*
 * A bottom sheet that acts as the view for EditKeyIndicesPresenter while the user edits key
 * indices. bindView builds the list, with a loading and error section above the TabManager group,
 * then attaches the presenter and routes search-box text to TabManager. TabManager receives
 * itemsSubject, and the presenter reads it through observeItemSelections. When showSearchResult
 * gets a success, the sheet shows the message, runs the parent's refresh and dismisses itself.
 * onDestroyView detaches the presenter.
 */
package com.calrirex.mobile.home_revamp_ui.editkeyindices

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.home_revamp_ui.HomeRevampFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import databinding.QuoteNewsBinding
import logging.ErrorLogger
import errors.ErrorMapper
import analytics.AnalyticsEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import keyindices.EditKeyIndicesPresenter
import keyindices.EditKeyIndicesView
import keyindices.TabManager
import keyindices.toCurrentSelection
import keyindicesitems.IndianIndexItem
import indicesmodel.KeyIndicesData
import keyindicesmodel.TabContent
import keyindicesmodel.TabState
import keyindicesmodel.TabsData
import logging.Logger
import sections.ListSection
import uistate.UiState

class EditKeyIndicesBottomSheet : BaseBottomSheetFragment(), EditKeyIndicesView {

    @Inject
    lateinit var presenter: EditKeyIndicesPresenter

    @Inject
    lateinit var indexRepository: ErrorLogger

    lateinit var binding: QuoteNewsBinding

    lateinit var tabManager: TabManager

    lateinit var section: ListSection

    lateinit var marketsTodayModifiedListener: () -> Unit

    override fun onAttach(context: Context) {
        // This is resolved before super.onAttach. It falls back to a no-op when the parent is not
        // a HomeRevampFragment or its refreshAction is null.
        marketsTodayModifiedListener =
            (parentFragment as? HomeRevampFragment)?.refreshAction ?: {}

        super.onAttach(context)
    }

    private val itemsSubject: PublishSubject<Item<*>> = PublishSubject.create()

    var items: List<Any> = ArrayList()

    override fun observeItemSelections(): Observable<Item<*>> {
        // Every emitted value is already an Item, so ofType only casts the stream and drops
        // nothing.
        return itemsSubject.ofType(Item::class.java)
    }

    override fun getTabState(): TabState {
        return tabManager.getTabState()
    }

    fun setTabIndex(i: Int) {
        tabManager.selectTab(i)
    }

    override fun showSearchResult(uiModel: UiState<String>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val errorMapper = ErrorMapper.map(uiModel.error)
            Toast.makeText(
                requireContext(),
                errorMapper.getMessage(requireContext()),
                Toast.LENGTH_LONG
            ).show();
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            Toast.makeText(
                requireContext(),
                data,
                Toast.LENGTH_LONG
            ).show();
            // The parent is notified before the sheet closes. Without a HomeRevampFragment parent,
            // this call does nothing.
            marketsTodayModifiedListener()
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return com.calrirex.mobile.home_revamp_ui.R.layout.fragment_edit_keyindices_sheet
    }

    override fun getTabContent(): TabContent {
        return tabManager.getTabContent()
    }

    override fun renderTabs(uiModel: UiState<TabsData>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val success = uiModel.data
            // Each new tab set resets the selection to the first tab, at index 0.
            tabManager.setTabs(success)
            setTabIndex(0)
        }
    }

    override fun bindView(view: View) {
        binding = QuoteNewsBinding.bind(view)

        // This must run before presenter.attach and the text watcher, because both go through
        // tabManager and section, which are lateinit and initialized only here.
        setupRecyclerView()

        presenter.attach()

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A non-empty query runs a search. Clearing the box goes back to the first tab
                // instead of searching for an empty string.
                if (s.toString().isNotEmpty()) {
                    tabManager.search(s.toString())
                } else {
                    tabManager.selectTab(0)
                }
            }
        })
        presenter.actions.onNext(AnalyticsEvents.ScreenLoaded)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expand the sheet fully once the dialog is shown
        dialog.setOnShowListener { it ->
            (it as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
                ?.let { BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED) }
        }
        return dialog
    }

    override fun onItemClicked(any: Any) {
        // Only IndianIndexItem taps toggle a selection on the Indian tab. Other Item types are
        // only logged, and values that are not Items show the msg_untick_indices_to_add_new string
        // as a toast.
        if (any is Item<*>) {
            if (any is IndianIndexItem) {
                tabManager.getIndianTab().toggle(any)
            } else {
                Logger.debug("is not IndianItem")
            }
        } else {
            Toast.makeText(
                requireContext(),
                getString(com.calrirex.mobile.home_revamp_ui.R.string.msg_untick_indices_to_add_new),
                Toast.LENGTH_LONG
            ).show();
        }
    }

    override fun getDoneClicks(): Observable<Unit> {
        return binding.tvDone.clicks()
    }

    override fun onDestroyView() {
        // Clearing the adapter means the RecyclerView no longer holds the section and tab groups,
        // and the presenter is detached before the base class tears the view down.
        binding.rvIndices.adapter = null
        binding.tvDone.setOnClickListener { }
        presenter.detach()
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        // A retry in the section forwards to retryClickListener, using the root view as the
        // clicked view.
        section = ListSection { retryClickListener.onClick(binding.root) }
        tabManager = TabManager(itemsSubject)

        val myAdapter = GroupAdapter<GroupieViewHolder>()
        myAdapter.add(section)
        // The section is added first, so it sits above the tab group in the list.
        myAdapter.add(tabManager.getGroup())

        binding.rvIndices.apply {
            (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
            adapter = myAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    companion object {
        fun newInstance(model: KeyIndicesData): EditKeyIndicesBottomSheet {
            return EditKeyIndicesBottomSheet().apply {
                // The converted selection is stored in the fragment arguments under
                // "currentSelection", so it is kept when the fragment is recreated.
                arguments = bundleOf(
                    "currentSelection" to toCurrentSelection(model)
                )
            }
        }
    }
}
