/*
 * Runs the mutual fund search screen as an MFSearchView: it turns user input (search text, taps,
 * return-filter changes, scheme picks) into RxJava observables for the injected presenter, and
 * draws the UiState results the presenter sends back. onViewCreated binds the layout, builds the
 * horizontal suggestion row and the results list, then calls presenter.start(), so the presenter
 * only starts once the sections it calls back into exist. Top funds go into historySection and
 * search hits go into resultSection; groupAdapter swaps between the two sections. Both result
 * paths sort funds by selectedPeriod, which comes from the first selected filter option, and wrap
 * each fund in an InvestItem row sharing investUiEvent.
 */
package com.calrirex.mobile.mutualfund.investinmf.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.flexbox.FlexboxLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.investinmf.search.sortfilter.MFFilterSearchFragment
import decoration.ItemSpacingDecoration
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.textChanges
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import l70.FragmentMfSearchBinding
import l70.MfSearchTopBinding
import l80.JetFundTransferPresenter
import l80.MFSearchView
import l80.SearchUiEvent
import la0.FilterUiModel
import la0.FundListItem
import la0.SelectableOption
import sections.ListSection
import m80.FilterUiEvent
import m80.FilterState
import n70.InvestmentUiEvent
import n80.InvestItem
import n80.SearchHistoryItem
import ow.SortPeriod
import scheme.Scheme
import analytics.AnalyticsEvents
import ux.FilterEvent
import logging.ErrorLogger
import screen.ScreenConfig

class MFSearchFragment : MOSLCommonFragment(), MFSearchView {

    override fun getLayoutId(): Int = R.layout.fragment_mf_search
    override fun getDefaultState(): ScreenConfig = ScreenConfig(false, true, true)

    @Inject
    lateinit var presenter: JetFundTransferPresenter

    @Inject
    lateinit var errorLogger: ErrorLogger


    /**
     * Inflated on first use from the activity's inflater with no parent; once created, the same
     * binding is reused for the fragment's lifetime, including across view recreation, and its
     * root is handed to the base class through getCustomView.
     */
    private val topViewLazy = lazy {
        MfSearchTopBinding.inflate(requireActivity().layoutInflater)
    }

    private val topView: MfSearchTopBinding
        get() = topViewLazy.value

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMfSearchBinding

    /**
     * Each section is built with a reload callback that calls presenter.reload(); historySection
     * and resultSection share the results RecyclerView, and filterSection feeds the horizontal
     * rvFilterList.
     */
    lateinit var historySection: ListSection
    lateinit var resultSection: ListSection
    lateinit var filterSection: ListSection

    lateinit var layoutManager: SafeLinearLayoutManager

    /**
     * Assigned twice during setup; setupResultList runs last, so this field ends up holding the
     * results adapter that resetSearch and filterSearchResults update.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Handed to every InvestItem row; observeInvestmentClicks exposes only its InvestmentClicked
     * events.
     */
    private val investUiEvent = PublishSubject.create<InvestmentUiEvent>()
    /**
     * Shared by the fragment and every SearchHistoryItem row; the presenter reads it split by type
     * through the observe methods.
     */
    private val searchUiEvent: PublishSubject<SearchUiEvent> = PublishSubject.create()

    private val investItems = mutableListOf<InvestItem>()
    private val searchItems = mutableListOf<SearchHistoryItem>()

    /**
     * One subject shared by every ReturnFilterView, so a change on any chip reaches
     * observeReturnFilterEvents.
     */
    private val returnFilterEvent = PublishSubject.create<FilterEvent>()

    /**
     * Rebuilt on each read from the flexbox children; every child is cast, so a child that is not
     * a ReturnFilterView throws ClassCastException.
     */
    val returnFilterViews: List<ReturnFilterView>
        get() {
            return (0 until binding.flexbox.flexItemCount)
                .map { i -> binding.flexbox.getFlexItemAt(i) }
                .map { view -> view as ReturnFilterView }
        }

    val uiEvent: PublishSubject<FilterUiEvent> = PublishSubject.create()

    /**
     * Filled from the loaded options and replaced by applyFilterSelection; the first option whose
     * isSelected() is true decides selectedPeriod.
     */
    private var selectedFilters = mutableSetOf<SelectableOption>()
    private var filterState = FilterState()
    /**
     * Overwritten only when some filter is selected, so clearing every selection keeps the last
     * period; a value matching none of the keys in sortResults sorts by sortKeyD.
     */
    private var selectedPeriod: String = "3Y"

    override fun getCustomView(): LinearLayout = topView.root
    override fun getPageTitle(): String = "mf_search"


    fun setupFilterList() {
        filterSection = ListSection { presenter.reload() }
        groupAdapter = GroupAdapter()
        binding.rvFilterList.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            adapter = groupAdapter.apply { add(filterSection) }
        }
    }

    /**
     * Loading and other states do nothing. Every success appends one chip per option and adds the
     * options to a set, so a second success adds chips again while equal options collapse in
     * selectedFilters.
     */
    override fun onFiltersLoaded(uiModel: UiState<FilterUiModel>) {
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState<FilterUiModel> -> {
                val data = uiModel.data

                data.options.let {
                    addFilterViews(it)
                    selectedFilters.addAll(it)
                }
            }

            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must exist before either setup method touches binding.rvFilterList or
        // binding.rvSearchResults.
        binding = FragmentMfSearchBinding.bind(view)

        // Must run before setupResultList, because both assign groupAdapter and the results
        // adapter has to be the one left in the field.
        setupFilterList()
        focusSearchInput()
        setupResultList()

        presenter.start()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Hides the keyboard when the screen is paused.
     */
    override fun onPause() {
        hideKeyboard(topView.etSearch)
        super.onPause()
    }

    /**
     * Releases the presenter, detaches the adapters and hides the keyboard.
     */
    override fun onDestroyView() {
        // The presenter is disposed first, and the adapters are detached afterwards so the
        // RecyclerViews drop their references to them.
        presenter.dispose()
        binding.rvSearchResults.adapter = null

        binding.rvFilterList.adapter = null

        hideKeyboard(topView.etSearch)
        super.onDestroyView()
    }

    fun setupResultList() {
        historySection = ListSection { presenter.reload() }
        historySection.setEventSubject(analyticsEvents)
        resultSection = ListSection { presenter.reload() }
        resultSection.setEventSubject(analyticsEvents)

        // Replaces the adapter built in setupFilterList; the filter row keeps its own instance.
        groupAdapter = GroupAdapter()
        layoutManager = SafeLinearLayoutManager(requireContext())
        binding.rvSearchResults.apply {
            adapter = groupAdapter.apply { add(historySection) }
            layoutManager = this@MFSearchFragment.layoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimension(R.dimen.margin_medium).toInt()
                )
            )
        }
        // A missing "transactionType" argument becomes an empty string, and only then is focus
        // requested again.
        val tag = arguments?.getString("transactionType") ?: ""
        if (tag.isEmpty()){
            topView.etSearch.requestFocus()

        }

    }

    fun addFilterViews(list: List<SelectableOption>) {
        list.forEach { selectableOption ->
            val returnFilterView = createReturnFilterView(
                context = requireActivity(), option = selectableOption
            ).apply {
                // WRAP_CONTENT FlexboxLayout params let each chip take its text width and wrap
                // onto new lines.
                layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            binding.flexbox.addView(returnFilterView)
        }


    }

    fun createReturnFilterView(
        context: Context, option: SelectableOption
    ): ReturnFilterView {
        // Built with null attributes, which is the code-side constructor path, and with the shared
        // returnFilterEvent subject.
        return ReturnFilterView(
            context, null, option, returnFilterEvent
        )
    }

    fun focusSearchInput() {
        topView.etSearch.apply {
            requestFocus()
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Posted to the view's queue, so the keyboard request runs after the current pass and
            // not before the field can take input.
            post { imm.showSoftInput(this, InputMethodManager.SHOW_FORCED) }
        }
    }

    override fun onSchemeSelected(scheme: Scheme) {
        hideKeyboard(topView.etSearch)
        // The keyboard is hidden before the event goes out, so it is already closed by the time
        // the presenter acts on the pick.
        searchUiEvent.onNext(SearchUiEvent.SchemeSelected(scheme))
    }


    override fun observeSearchRequests(): Observable<SearchUiEvent.SchemeSelected> =
        searchUiEvent.ofType(SearchUiEvent.SchemeSelected::class.java)


    override fun observeFilterEvents(): Observable<FilterUiEvent.ResetEvent> =
        uiEvent.ofType(FilterUiEvent.ResetEvent::class.java)
    override fun observeUiEvents(): Observable<FilterUiEvent.ApplyFilters> =
        uiEvent.ofType(FilterUiEvent.ApplyFilters::class.java)


    override fun observeReturnFilterEvents(): Observable<FilterEvent.FilterChanged> =
        returnFilterEvent.ofType(FilterEvent.FilterChanged::class.java)

    /**
     * Does nothing once the fragment is detached. A true "IsFilterRefresh" emits SearchCleared
     * before the base class handles the bundle.
     */
    override fun onResult(data: Bundle) {
        if (!isAdded) return
        if (data.getBoolean("IsFilterRefresh", false))
            searchUiEvent.onNext(SearchUiEvent.SearchCleared)
        super.onResult(data)
    }

    /**
     * true hides the filter row and opens a new bottom sheet instance each time; false shows the
     * row again and clears the search.
     */
    override fun setFilterSheetOpen(z: Boolean) {
        hideKeyboard(topView.etSearch)
        binding.rvFilterList.visibility = if (z) View.GONE else View.VISIBLE
        if (z) {
            MFFilterSearchFragment()
                .show(childFragmentManager, "SortMFFilterBottomSheet")
        }

        // Clear search when the sheet is closed.
        if (!z) {
            searchUiEvent.onNext(SearchUiEvent.SearchCleared)
        }
    }

    override fun clearFilterSelections() {
        // Only chips that are currently selected are cleared, and SearchCleared is emitted even
        // when none were.
        returnFilterViews.forEach { returnFilterView ->
            if (returnFilterView.filterViewInput.isSelected()) {
                returnFilterView.clear()
            }
        }
        // Clear search when filters are cleared.
        searchUiEvent.onNext(SearchUiEvent.SearchCleared)
    }

    /**
     * Focus is re-enabled and requested whatever z is; only the row's visibility depends on it.
     */
    override fun setFocusListVisible(z: Boolean) {
        topView.etSearch.apply {
            isFocusableInTouchMode = true
            requestFocus()
        }
        binding.rvFilterList.visibility = if (z) View.VISIBLE else View.GONE
    }

    override fun onFilterSelectionChanged(z: Boolean) {
        uiEvent.onNext(FilterUiEvent.SelectionChanged(z))
    }


    fun setSearchTypeVisible(visible: Boolean) {
        binding.tvSearchType.visibility = if (visible) View.VISIBLE else View.GONE

    }


    override fun filterIconClicks(): Observable<Unit> {
        // Runs when the presenter asks for the observable, not on each click; the stream itself is
        // only the icon's clicks.
        hideKeyboard(topView.etSearch)
        return topView.ivFilter.clicks()
    }

    /**
     * Emits clicks on the search field.
     */
    override fun searchFieldClicks(): Observable<Unit> {
        return topView.etSearch.clicks()
    }
    /**
     * Observes search query events.
     */
    override fun observeSearchQueries(): Observable<SearchUiEvent.SearchQuery> =
        searchUiEvent.ofType(SearchUiEvent.SearchQuery::class.java)

    /**
     * Observes when the search text is cleared.
     */
    override fun observeSearchCleared(): Observable<SearchUiEvent.SearchCleared> =
        searchUiEvent.ofType(SearchUiEvent.SearchCleared::class.java)

    /**
     * Emits clicks on the clear action button.
     *
     * @return Observable emitting clear action clicks
     */
    override fun clearActionClicks(): Observable<Unit> {
        return topView.actionClear.clicks()
    }

    /**
     * Emits text changes in the search field.
     *
     * @return Observable emitting search text changes
     */
    override fun searchTextChanges(): Observable<CharSequence> {
        return topView.etSearch.textChanges()
    }

    /**
     * The section is emptied, its message row too, before it is filled again. On empty data only
     * the section is cleared, so searchItems keeps the previous suggestions.
     */
    override fun showSearchSuggestions(data: MutableList<String>) {
        if (data.isNotEmpty()) {
            filterSection.clearState()

            searchItems.clear()
            filterSection.clear()
            val suggestions = data.map { text ->
                SearchHistoryItem(
                    text,
                    searchUiEvent,
                )
            }
            searchItems.addAll(suggestions)
            filterSection.addAll(suggestions)
            // searchItems is non-empty in this branch, so this always shows the suggestion row.
            setFocusListVisible(searchItems.isNotEmpty())
        } else {
            filterSection.clear()
        }
    }

    /**
     * Removes the suggestions whose text matches the given type and refreshes the search.
     *
     * @param filterType The text of the suggestions to remove
     */
    override fun filterByType(filterType: String) {
        filterSection.clearState()
        // Exact, case-sensitive match on text that removes every duplicate. For example,
        // ["Equity", "Debt", "Debt"] with filterType "Debt" leaves ["Equity"], which is then added
        // back to the section.
        searchItems.removeAll { item -> item.text == filterType }
        filterSection.addAll(searchItems)
        filterSection.refreshed()
        searchUiEvent.onNext(SearchUiEvent.SearchCleared)
    }

    /**
     * Gets the current search text.
     *
     * @return The trimmed search text
     */
    override fun getSearchText(): String {
        // Leading and trailing whitespace is dropped, so "  axis " gives "axis" and a field of
        // only spaces gives "".
        return topView.etSearch.text.toString().trim()
    }


    override fun clearFilterByName(filter: String) {
        // Every chip whose input value equals filter is cleared, whether or not it is selected.
        returnFilterViews.forEach { view ->
            if (view.filterViewInput.value == filter) {
                view.clear()
            }
        }
    }

    override fun filterTopFundsByCategory(
        uiModel: UiState<List<FundListItem>>,
        filterCount: Int
    ) {
        // The loading flag is set for every state before branching, so it is cleared again when an
        // error or success arrives.
        historySection.setLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState<List<FundListItem>> -> {
                val error = uiModel.error
                errorLogger.logError(
                    "mfsearch",
                    "Mf/Dashboard/TopFunds",
                    error
                )
                historySection.showError(error, 0)
                setSearchTypeVisible(false)
            }

            is UiState.SuccessState<List<FundListItem>> -> {
                setSearchTypeVisible(true)
                setFocusListVisible(searchItems.isNotEmpty())
                val data = uiModel.data
                binding.tvSearchType.setText(filterCount)
                // investItems is shared with filterSearchResults; each path clears it, so it only
                // holds the rows rendered last.
                investItems.clear()

                // For example, options [3Y unselected, 1Y selected, 5Y selected] give
                // selectedPeriod "1Y"; with none selected the previous period stays.
                val selectedFilter = selectedFilters.filter { it.isSelected() }
                if (selectedFilter.isNotEmpty()) {
                    selectedPeriod = selectedFilter[0].value
                }
                val investItemsD = sortResults(data).map { item ->
                    InvestItem(
                        item,
                        true,
                        investUiEvent,
                        selectedPeriod
                    )
                }

                investItems.addAll(investItemsD)
                // The section is emptied before the new rows go in, so rows from an earlier result
                // never stay behind.
                historySection.clear()
                historySection.addAll(investItems)
            }

            else -> {}
        }
    }

    override fun resetSearch() {
        topView.etSearch.setText("")
        topView.actionClear.visibility = View.GONE
        // Puts only historySection back in the results adapter, removing resultSection from the
        // list.
        groupAdapter.update(listOf(historySection))
        // Scroll to top after a short delay.
        binding.rvSearchResults.postDelayed({ layoutManager.scrollToPosition(0) }, 100)

    }

    /**
     * Gets whether any section is in loading state.
     *
     * @return true if either history or result section is loading, false otherwise
     */
    override fun isLoading(): Boolean {
        // Both sections count, so a search still loading keeps this true even while the top-funds
        // list is idle.
        return historySection.isLoading() || resultSection.isLoading()
    }


    override fun observeInvestmentClicks(): Observable<InvestmentUiEvent.InvestmentClicked> {
        return investUiEvent.ofType(InvestmentUiEvent.InvestmentClicked::class.java)
    }


    /**
     * A null list is ignored and nothing is emitted. Otherwise the selection is replaced,
     * unselected chips are cleared, and ApplyFilters tells the presenter to act on it.
     */
    override fun applyFilterSelection(list: MutableList<SelectableOption>?) {
        list?.let {
            selectedFilters.clear()
            selectedFilters.addAll(it)
            returnFilterViews.forEach { returnFilterView ->
                if (!returnFilterView.filterViewInput.isSelected()) {
                    returnFilterView.clear()
                }
            }
            uiEvent.onNext(FilterUiEvent.ApplyFilters)
        }
    }

    // Sorts by the value that belongs to the selected period, highest first.
    fun sortResults(list: List<FundListItem>): List<FundListItem> {
        // sortedByDescending returns a new stable-sorted list, so funds with equal keys keep their
        // input order. For example, keys 12, 15, 12 on funds A, B, C give B, A, C.
        return when (selectedPeriod) {
            SortPeriod.PERIOD_D.key -> list.sortedByDescending { it.sortKeyF }
            SortPeriod.PERIOD_E.key -> list.sortedByDescending { it.sortKeyC }
            SortPeriod.PERIOD_F.key -> list.sortedByDescending { it.sortKeyD }
            SortPeriod.PERIOD_G.key -> list.sortedByDescending { it.sortKeyE }
            SortPeriod.PERIOD_H.key -> list.sortedByDescending { it.sortKeyG }
            else -> list.sortedByDescending { it.sortKeyD }
        }
    }

    override fun filterSearchResults(
        uiModel: UiState<List<FundListItem>>
    ) {
        // The top-funds label is hidden and the clear button shown on every call, including the
        // loading state.
        setSearchTypeVisible(false)
        setFocusListVisible(searchItems.isNotEmpty())
        // The progress bar follows uiModel.isLoading, so a loading state only shows it and leaves
        // the list as it was.
        topView.pbSearch.visibility = if (uiModel.isLoading) View.VISIBLE else View.GONE
        topView.actionClear.visibility = View.VISIBLE
        when (uiModel) {
            is UiState.ErrorState<List<FundListItem>> -> {
                val error = uiModel.error
                errorLogger.logError(
                    "mfsearch",
                    "Mf/Dashboard/Search",
                    error
                )
                // On error the adapter still switches to resultSection, so the error shows in
                // place of the top funds.
                groupAdapter.update(listOf(resultSection))
                resultSection.showError(
                    error,
                    1
                )
            }

            is UiState.SuccessState<List<FundListItem>> -> {
                val data = uiModel.data
                // Swaps the list to resultSection before it is refilled, hiding historySection
                // until resetSearch puts it back.
                groupAdapter.update(listOf(resultSection))

                investItems.clear()
                val selectedFilter = selectedFilters.filter { it.isSelected() }
                if (selectedFilter.isNotEmpty()) {
                    selectedPeriod = selectedFilter[0].value

                }
                investItems.run {
                    addAll(
                        sortResults(data).map { item ->
                            InvestItem(
                                item,
                                true,
                                investUiEvent, selectedPeriod
                            )
                        }
                    )
                }
                resultSection.clear()
                resultSection.addAll(investItems)
                // Nothing found under the filters: the list's empty line in place of the rows.
                if (investItems.isEmpty()) resultSection.showEmpty()
                // Scroll to top after results are loaded.
                binding.rvSearchResults.postDelayed({ layoutManager.scrollToPosition(0) }, 100)
            }

            else -> {}
        }

    }
}
