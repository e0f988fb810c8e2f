/*
 * Hosts the manual-entry screen of the portfolio pager, where the user searches equities or mutual
 * funds, adds them as holdings and submits the list. Events from tabs, suggestion clicks, dialogs,
 * holding rows and delete confirmations all go into one PublishSubject. The presenter reads that
 * subject through typed streams filtered with ofType, and the presenter's results come back
 * through the show methods. Because PublishSubject does not replay, events emitted before the
 * presenter subscribes to a stream are not delivered to it.
 */
package com.calrirex.mobile.portfolio.nonmofslportfolio.manual

import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import user.UserManager
import logging.Logger
import databinding.FragmentEnterManualBinding
import decoration.ItemSpacingDecoration
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import com.jakewharton.rxbinding3.widget.textChanges
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import analytics.AnalyticsEvents
import dialogs.HoldingDialogs
import contract.ManualPresenter
import contract.ManualView
import contract.UiEvent
import adapters.ManualAdapter
import logging.ErrorLogger
import util.showConfirmDialog
import search.FundResult
import search.ScripResult
import search.SuggestionItem
import holdings.Holding
import items.HeaderItem
import items.HoldingItem
import javax.inject.Inject

/**
 * The view side of ManualPresenter. The presenter reads this class's streams and calls its show
 * and open methods, and each of those methods updates either the search dropdown or the holdings
 * section.
 */
class ManualFragment : PagerItemBaseFragment(), ManualView {

    companion object

    //region properties
    private val subject = PublishSubject.create<UiEvent>()

    /**
     * Supplied by injection, which must happen before onViewCreated because that method calls
     * presenter.load().
     */
    @Inject
    lateinit var presenter: ManualPresenter

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var errorLogger: ErrorLogger
    //endregion

    //region bind views
    lateinit var binding: FragmentEnterManualBinding
    //endregion

    override fun getLayoutId(): Int = com.calrirex.mobile.portfolio.R.layout.fragment_enter_manual

    lateinit var adapter: ManualAdapter

    lateinit var section: ListSection

    /**
     * Order matters here. Binding must exist before setupViews and setupRecyclerView read it, and
     * section and adapter must be initialised before presenter.load(), otherwise a callback
     * touching these lateinit fields throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEnterManualBinding.bind(view)
        setupViews()
        setupRecyclerView()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupRecyclerView() {
        // The lambda re-runs presenter.load(), so whenever the section invokes it the holdings are
        // reloaded.
        section = ListSection { presenter.load() }

        section.bindEvents(analyticsEvents)

        //create a group adapter, to which only one section will be added
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        // The section is the adapter's only group, so every row on the list comes from it.
        groupAdapter.add(section)
        //get the recycler view
        val recyclerView = binding.recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        // getDimension returns pixels as a float and toInt truncates it, so for example 12.75 px
        // becomes 12 px of spacing.
        recyclerView.addItemDecoration(ItemSpacingDecoration(recyclerView.resources.getDimension(com.calrirex.mobile.portfolio.R.dimen.margin_medium).toInt()))
        recyclerView.adapter = groupAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    fun setupViews() {
        // If user is null, the safe call gives null and the == true check makes isDpNonCdsl false.
        val isNri = userManager.isNri()
        val isDpNonCdsl = userManager.user?.isDpNonCdsl == true
        //setup auto complete
        adapter = ManualAdapter(requireContext())


        binding.edtSearch.setAdapter(adapter)
        // An offset of zero places the dropdown directly under the search field.
        binding.edtSearch.setDropDownVerticalOffset(0)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // TabSelected is emitted before the hint changes, and it is emitted for every tab,
                // including one whose title matches neither branch below.
                subject.onNext(UiEvent.TabSelected)
                // Tabs are matched by their localized title text, not by position, while
                // isEquitySelected uses position 0; the tab order and titles must therefore stay
                // consistent.
                val selectedTab = tab.text.toString()
                when (selectedTab) {
                    getString(com.calrirex.mobile.portfolio.R.string.pf_app_title_equity) -> {
                        binding.edtSearch.setHint(getString(com.calrirex.mobile.portfolio.R.string.pf_text_hint_equity))
                        clearSearch()
                    }
                    getString(com.calrirex.mobile.portfolio.R.string.pf_app_title_mutual_fund) -> {
                        binding.edtSearch.setHint(getString(com.calrirex.mobile.portfolio.R.string.pf_text_hint_mf))
                        clearSearch()
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The function reference matches the OnItemClickListener signature of parent, view,
        // position and id.
        binding.edtSearch.setOnItemClickListener(this::onSuggestionClicked)
        // NRI users and non-CDSL DP users get no tab bar, so they cannot switch between equity and
        // mutual fund.
        binding.tabLayout.visibility =
            if (isNri || isDpNonCdsl) android.view.View.GONE else android.view.View.VISIBLE
    }

    /**
     * Suggestion clicked
     */
    private fun onSuggestionClicked(
        parent: AdapterView<*>,
        view: android.view.View,
        position: Int,
        id: Long
    ) {
        // The position indexes the dropdown's current list as held by ManualAdapter.
        val item = adapter.getItem(position)

        subject.onNext(UiEvent.ItemSelected(item))
    }

    //region view interfaces

    /**
     * @see [ManualView.showProgress]
     */
    override fun showProgress() {
        binding.progressBar.visibility = android.view.View.VISIBLE
    }

    /**
     * @see [ManualView.hideProgress]
     */
    override fun hideProgress() {
        binding.progressBar.visibility = android.view.View.GONE
    }

    fun setClearVisible(visible: Boolean) {
        binding.ivClear.visibility =
            if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * @see [ManualView.itemSelectedEvents]
     */
    override fun itemSelectedEvents(): Observable<UiEvent.ItemSelected> {
        // Each typed stream is a filtered and cast view of the same shared subject.
        return subject.ofType(UiEvent.ItemSelected::class.java)
    }

    /**
     * @see [ManualView.clearClicks]
     */
    override fun clearClicks(): Observable<Unit> {
        // RxBinding installs the click listener when this stream is subscribed.
        return binding.ivClear.clicks()
    }

    /**
     * @see [ManualView.tabSelectedEvents]
     */
    override fun tabSelectedEvents(): Observable<UiEvent.TabSelected> {
        return subject.ofType(UiEvent.TabSelected::class.java)
    }


    /**
     * @see [ManualView.hasHoldings]
     */
    override fun hasHoldings(): Boolean {
        return section.hasItems()
    }


    /**
     * @see [ManualView.holdingSavedEvents]
     */
    override fun holdingSavedEvents(): Observable<UiEvent.HoldingSaved> {
        return subject.ofType(UiEvent.HoldingSaved::class.java)
    }

    /**
     * @see [ManualView.holdingEditedEvents]
     */
    override fun holdingEditedEvents(): Observable<UiEvent.HoldingEdited> {
        return subject.ofType(UiEvent.HoldingEdited::class.java)
    }

    /**
     * @see [ManualView.submitClicks]
     */
    override fun submitClicks(): Observable<Unit> {
        return binding.btnSubmit.clicks()
    }

    /**
     * @see [ManualView.deleteHoldingEvents]
     */
    override fun deleteHoldingEvents(): Observable<UiEvent.DeleteHolding> {
        return subject.ofType(UiEvent.DeleteHolding::class.java)
    }

    /**
     * @see [ManualView.saveHoldingsEvents]
     */
    override fun saveHoldingsEvents(): Observable<UiEvent.SaveHoldings> {
        return subject.ofType(UiEvent.SaveHoldings::class.java)
    }

    /**
     * @see [ManualView.isEquitySelected]
     */
    override fun isEquitySelected(): Boolean = binding.tabLayout.selectedTabPosition == 0

    /**
     * @see [ManualView.clearSearch]
     */
    override fun clearSearch() {
        // Clearing the text also produces an empty emission on searchTextChanges.
        binding.edtSearch.setText("")
        setClearVisible(false)
    }

    /**
     * @see [ManualView.showHoldings]
     */
    override fun showHoldings(uiModel: UiState<List<Holding>>) {
        // The loading flag is applied for every state before the type is checked, so success and
        // error states clear it too.
        section.setLoading(uiModel.isLoading)
        // For example, three holdings give three rows and a visible submit button, while an empty
        // list gives no rows, a hidden button and a single header.
        if (uiModel is UiState.SuccessState) {
            val holdingItems = uiModel.data.map {
                // Each row receives the shared subject, so it can emit into the stream the
                // presenter reads.
                HoldingItem(it, false, subject)
            }
            section.clear()
            section.setItems(holdingItems)
            binding.btnSubmit.visibility =
                if (uiModel.data.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            if (uiModel.data.isEmpty()) {
                val title =
                    if (isEquitySelected()) "No Equity holdings added" else "No Mutual Fund holdings added"
                section.setItems(listOf(HeaderItem(title)))
            }
        }
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("NonAcmePortFolio", "NonAcme/SavedHoldings", uiModel.error)
            // On error, the submit button is hidden whatever it showed before.
            section.showError(uiModel.error)
            binding.btnSubmit.visibility = android.view.View.GONE
        }
    }

    override fun showFundResults(uiModel: UiState<List<FundResult>>) {
        // Search progress uses the screen's progress bar, not the section's loading state.
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.SuccessState) {
            val fundInfos = uiModel.data.map {
                SuggestionItem.MutualFund(it.fund.name, it.fund)
            }
            prepareSearchView(binding.edtSearch)
            // The clear icon becomes visible only after results have been handed to the dropdown
            // adapter.
            adapter.submit(fundInfos)
            setClearVisible(true)
        }
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("NonAcmePortFolio", "Mf/Dashboard/Search", uiModel.error)
            // The standard BaseAdapter call tells the dropdown that its current data is no longer
            // valid.
            adapter.notifyDataSetInvalidated()
            showError(uiModel.error)
        }
    }

    override fun showScripResults(uiModel: UiState<List<ScripResult>>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.SuccessState) {
            val equities = uiModel.data.map {
                // Equity suggestions carry only the scrip code and label, whereas fund suggestions
                // carry the whole fund object.
                SuggestionItem.Equity(it.code, it.label)
            }
            prepareSearchView(binding.edtSearch)
            adapter.submit(equities)
            setClearVisible(true)

        }
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("NonAcmePortFolio", "SearchScrip", uiModel.error)
            adapter.notifyDataSetInvalidated()
            showError(uiModel.error)

        }
    }

    override fun showLoading(loading: Boolean) {
        if (loading) showProgress() else hideProgress()
    }

    override fun openAddHolding(result: SuggestionItem) {
        val isEquity = isEquitySelected()
        // The dialog receives the tab state read at open time. On save, the search is cleared
        // first and the new holding is then emitted as HoldingEdited, the same event the editor
        // emits.
        HoldingDialogs.openAddDialog(requireContext(), isEquity, result,
            onSave = {
                clearSearch()
                subject.onNext(UiEvent.HoldingEdited(it))
            }
        )
    }

    override fun showSubmitResult(uiModel: UiState<String>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("NonAcmePortFolio", "NonAcme/Submit", uiModel.error)
            Logger.log("Error NON ACME Portfolio Submit ${uiModel.error}")
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // On success, the returned string is shown to the user as the message.
            showMessage(uiModel.data)

        }
    }

    override fun showHoldingUpdate(uiModel: UiState<String>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("NonAcmePortFolio", "NonAcme/Save or NonAcme/Delete", uiModel.error)
            Logger.log("Error NON ACME Portfolio Holding ${uiModel.error}")
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            showMessage(uiModel.data)
            // The Saved analytics event is sent only after a holding update succeeds, not after a
            // submit.
            analyticsEvents.onNext(AnalyticsEvents.Saved)

        }
    }

    override fun openHoldingEditor(holding: Holding) {
        HoldingDialogs.openEditor(requireContext(), holding,
            onSaveHolding = {
                subject.onNext(UiEvent.HoldingEdited(it))
            }
        )
    }

    /**
     * A DeleteHolding event for this position is emitted only when the user confirms, and
     * cancelling emits nothing.
     */
    override fun showDeleteConfirmation(position: Int) {
        requireContext().showConfirmDialog(
            com.calrirex.mobile.portfolio.R.string.pf_alert_message_delete_holding,
            true,
            positiveText = com.calrirex.mobile.portfolio.R.string.btn_text_yes,
            negativeText = com.calrirex.mobile.portfolio.R.string.btn_text_no
        ) { confirmed ->
            if (confirmed) {
                subject.onNext(UiEvent.DeleteHolding(position))
            }
        }
    }

    override fun searchTextChanges(): Observable<CharSequence> {
        // RxBinding's textChanges emits the current text as soon as it is subscribed, and then
        // once for each change.
        return binding.edtSearch.textChanges()
    }


    //endregion
}
