/*
 * A bottom sheet where the user edits their markets across Indian, global and sector tabs, driven
 * by an injected presenter. bindView builds the list (a loading/error section, then the TabManager
 * items), starts the presenter and sends a ScreenLoaded event. The presenter reads the click, tab
 * and item observables exposed here and calls back onModelResult, onItemSelected, onTabChanged and
 * onSubmitResult. TabManager shares eventRelay with this sheet, and anyEvents exposes that relay
 * to the presenter. After a successful submit, the parent HomeFragment's reset action runs and the
 * sheet dismisses itself.
 */
package com.calrirex.mobile.home_ui.editmarkets

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.AnalyticsEvents
import androidx.core.os.bundleOf
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.home_ui.HomeFragment
import com.calrirex.mobile.home_ui.R
import databinding.EditMarketsSheetBinding
import errors.ErrorMapper
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import indicesmodel.KeyIndicesData as IndicesModel
import indices.SelectionResult
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import logging.ErrorLogger
import presentation.CurrentSelectionMapper
import presentation.EditMarketsPresenter
import presentation.EditMarketsView
import presentation.TabManager
import presentation.TabMapper
import sections.ListSection
import selectionitems.IndexSelection
import selectionitems.SectorSelection
import selectionitems.SymbolSelection
import tabs.setupWithTitles
import tabs.selections
import uistate.UiState
import javax.inject.Inject

/**
 *  This is used for edit market bottom sheet
 */
class EditMarketsBottomSheet : BaseBottomSheetFragment(), EditMarketsView {
    lateinit var selectionProvider: ErrorLogger

    /**
     * Assigned in bindView; doneClicks, defaultClicks and tabSelections read it, so they must not
     * be called before bindView runs.
     */
    lateinit var binding: EditMarketsSheetBinding

    override fun getLayoutId(): Int = R.layout.fragment_edit_markets_sheet

    override fun bindView(view: View) {
        binding = EditMarketsSheetBinding.bind(view)
        // Views are set up before presenter.start, so section and tabManager are assigned before
        // any presenter callback uses them.
        setupViews()
        presenter.start()
        presenter.actions.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Paired with presenter.start in bindView and run before super, while the views are still
        // present.
        presenter.stop()
        super.onDestroyView()
    }

    /**
     * Handed to TabManager in setupViews; anyEvents gives the presenter every Item pushed into it.
     */
    private val eventRelay = PublishSubject.create<Item<*>>()

    override fun anyEvents(): Observable<Item<*>> = eventRelay.ofType(Item::class.java)

    override fun doneClicks(): Observable<Unit> {
        return binding.tvDone.clicks()
    }

    override fun defaultClicks(): Observable<Unit> {
        return binding.tvDefault.clicks()
    }

    /**
     * Emits the tab index: 0 Indian, 1 global, 2 sector, following the title order in setupViews.
     */
    override fun tabSelections() = binding.indicesTab.selections().map { it.position }

    lateinit var section: ListSection
    lateinit var tabManager: TabManager

    @Inject
    lateinit var presenter: EditMarketsPresenter
    private fun setupViews() {
        // A retry tap in the section is forwarded to retryClickListener with the root view.
        section = ListSection { retryClickListener.onClick(binding.root) }
        binding.indicesTab.setupWithTitles(
            listOf(
                getString(R.string.tab_heading_indian),
                getString(R.string.tab_heading_global),
                getString(R.string.tab_heading_sector)
            ), 0
        )

        tabManager = TabManager(eventRelay)

        val adapter = GroupAdapter<GroupieViewHolder>()
        // The section is added first, so the loading and error row sits above the tab items.
        adapter.add(section)
        adapter.add(tabManager.items())
        binding.indicesList.apply {
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // Turns off change animations, so items that are updated in place are redrawn
                // without one.
                supportsChangeAnimations = false
            }
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }
    override fun onModelResult(uiModel: UiState<SelectionResult>) {
        // The loading flag is applied for every state, including error and success.
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            tabManager.update(data)
            // The tab that is currently selected is applied to the new data before the tab is
            // switched to the one matching data.exchange.
            onTabChanged(binding.indicesTab.selectedTabPosition)
            binding.indicesTab.getTabAt(TabMapper.toIndex(data.exchange))?.select()
        }
    }

    override fun onItemSelected(item: Any) {
        // Anything that is not an Item only shows the untick message. An Item that is none of the
        // three selection types falls through the when and is not handled.
        if (item !is Item<*>) {
            Toast.makeText(requireContext(), getString(R.string.msg_untick_indices_to_add_new), Toast.LENGTH_LONG).show()
            return
        }
        when (item) {
            is IndexSelection -> tabManager.indexSubject().handle(item)
            is SymbolSelection -> tabManager.symbolSubject().handle(item)
            is SectorSelection -> tabManager.sectorSubject().handle(item)

        }
    }

    override fun getTabState() = tabManager.tabState()

    override fun onSubmitResult(uiModel: UiState<String>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            // ErrorMapper turns the raw error into a message the user can read.
            val message = ErrorMapper.map(uiModel.error).getMessage(requireContext())
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
        if (uiModel is UiState.SuccessState) {
            // On success, the data string is the message shown to the user, and the parent is
            // notified before the sheet closes.
            Toast.makeText(requireContext(), uiModel.data, Toast.LENGTH_LONG).show()
            marketsTodayModifiedListener()
            dismiss()
        }
    }

    override fun onTabChanged(position: Int) {
        tabManager.select(position)
    }

    /**
     * Assigned in onAttach; when there is no HomeFragment parent, it falls back to a no-op lambda.
     */
    lateinit var marketsTodayModifiedListener: () -> Unit
    override fun onAttach(context: Context) {
        val fragment = parentFragment as? HomeFragment
        marketsTodayModifiedListener = (fragment?.resetAction ?: {})
        super.onAttach(context)
    }

    companion object {
        fun newInstance(model: IndicesModel): EditMarketsBottomSheet {
            val sheet = EditMarketsBottomSheet()
            // The selection is stored under the key "currentSelection", and anything that reads
            // these arguments must use the same key.
            val bundle = bundleOf(
                "currentSelection" to CurrentSelectionMapper.map(model)
            )
            sheet.arguments = bundle
            return sheet
        }
    }
}
