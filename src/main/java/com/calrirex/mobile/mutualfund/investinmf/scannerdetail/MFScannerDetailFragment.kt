/*
 * Shows a list of fund schemes for a scanner theme, with category tabs, search and return filters,
 * and acts as the view side of `ScannerDetailPresenter`. User actions are pushed into one
 * `PublishSubject` and exposed to the presenter as typed streams via `ofType`. Results come back
 * through the `show*` methods as `UiState` values and are rendered into a single `ListSection`.
 * Paging, sort period, loaded schemes and the chosen category live in fragment fields that both
 * the event streams and the render methods read and change. `onViewCreated` must bind views and
 * build the list section before `presenter.load()` runs, since every render method touches
 * `binding` and `section`.
 */
package com.calrirex.mobile.mutualfund.investinmf.scannerdetail

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.investinmf.search.ReturnFilterView
import dk.bind
import com.jakewharton.rxbinding3.material.selections
import decoration.ItemSpacingDecoration
import io.reactivex.subjects.PublishSubject
import i80.SchemeListItem
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import j80.ScannerDetailPresenter
import j80.ScannerDetailView
import com.jakewharton.rxbinding3.widget.textChanges
import uistate.UiState
import ka0.ThemeData
import ka0.ThemeScheme
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import l70.FragmentPotDetailBinding
import la0.SelectableOption
import sections.ListSection
import m80.FilterUiEvent
import n70.ScannerDetailUiEvent
import nw.ScannerItem
import ow.ScannerFilterType
import analytics.AnalyticsEvents
import logging.ErrorLogger
import ux.FilterEvent
import screen.ScreenConfig
import javax.inject.Inject

class MFScannerDetailFragment : MOSLCommonFragment(), ScannerDetailView {
    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun getLayoutId(): Int = R.layout.fragment_scanner_detail
    override fun getMenuResId(): Int = R.menu.mf_menu_filter

    override fun getPageTitle(): String = "mf_scanner_details"

    @Inject
    lateinit var presenter: ScannerDetailPresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    /**
     * One subject carries every screen event; each typed getter below filters it. It is also
     * handed to each `SchemeListItem`, so rows can emit into it. Events sent before anyone
     * subscribes are dropped.
     */
    private val uiEventSubject: PublishSubject<ScannerDetailUiEvent> =
        PublishSubject.create<ScannerDetailUiEvent>()
    /**
     * Receives `ResetFilters` from `setFilters` and `FilterVisibility` from `setFilterVisible`.
     */
    private var loadingSubject = PublishSubject.create<FilterUiEvent>()



    /**
     * Fed by `onOptionsItemSelected` when the filter menu item is tapped.
     */
    override fun filterClicks(): Observable<ScannerDetailUiEvent.FilterClicked> =
        uiEventSubject.ofType(ScannerDetailUiEvent.FilterClicked::class.java)

    private var returnFilterEvent = PublishSubject.create<FilterEvent>()
    /**
     * Replaced wholesale by `setFilters`; `showSearchResults` reads the first selected entry's
     * title as the sort period.
     */
    private var selectedFilters = mutableSetOf<SelectableOption>()

    override fun returnFilterChanges() =
        returnFilterEvent.ofType(FilterEvent.FilterChanged::class.java)

    override fun clearClicks(): Observable<Unit> = binding.actionClear.clicks()

    /**
     * A null list changes nothing. A non-null list, even an empty one, replaces the stored
     * filters, clears every filter chip whose input is not selected, then emits `ResetFilters`.
     */
    override fun setFilters(filters: List<SelectableOption>?){
        filters?.let {
            selectedFilters.clear()
            selectedFilters.addAll(it)
            getFilterViews().forEach { view ->
                if(!view.filterViewInput.isSelected())
                    view.clear()
            }
            loadingSubject.onNext(FilterUiEvent.ResetFilters)
        }
    }

    /**
     * Casts every flex child, so any child that is not a `ReturnFilterView` throws
     * `ClassCastException`.
     */
    fun getFilterViews(): ArrayList<ReturnFilterView> =
        (0 until binding.flexFilters.flexItemCount)
            .map { binding.flexFilters.getFlexItemAt(it) }
            .mapTo(ArrayList()) { it as ReturnFilterView }

    override fun getSearchQuery() = binding.etSearch.text.toString().trim()

    override fun scannerFilterToggles(): Observable<ScannerDetailUiEvent.ScannerFilterToggled> =
        uiEventSubject.ofType(ScannerDetailUiEvent.ScannerFilterToggled::class.java)

    override fun screenPauses(): Observable<ScannerDetailUiEvent.ScreenPaused> =
        uiEventSubject.ofType(ScannerDetailUiEvent.ScreenPaused::class.java)

    override fun loadMoreClicks(): Observable<ScannerDetailUiEvent.LoadMore> =
        uiEventSubject.ofType(ScannerDetailUiEvent.LoadMore::class.java)

    override fun focusSearch() {
        binding.etSearch.isFocusableInTouchMode = true
        binding.etSearch.requestFocus()
    }

    override fun searchFieldClicks(): Observable<Unit> {
        return binding.etSearch.clicks()
    }

    /**
     * Resets paging both when the stream is built and on every tab event. The tab text is matched
     * against the category names; with no match the category becomes "" and the placeholder
     * `ScannerItem(0,"","","")` is emitted.
     */
    override fun categorySelections(): Observable<ScannerItem> {
        // Resets the page when the stream is built and on each tab event.
        pageNo=0
        return binding.tlWatchlist.selections()
            .map { tab ->
                pageNo=0
                selectedCategory = categories.find { it.categoryName== tab.text }?.categoryName ?: ""
                return@map categories.find { it.categoryName== tab.text } ?: ScannerItem(0,"","","")
            }
    }

    override fun clearSearch() {
        binding.etSearch.setText("")
        binding.actionClear.visibility = View.GONE
    }

    override fun isScannerFilter() = isScannerFilter

    override fun setScannerFilter(enabled: Boolean) {
        isScannerFilter = enabled
    }

    override fun getPageNo() = pageNo

    override fun searchTextChanges(): Observable<CharSequence> {
        return binding.etSearch.textChanges()
    }

    /**
     * The page number is raised before the click reaches subscribers. So after the first click,
     * `getPageNo()` already reads 1.
     */
    override fun viewAllClicks(): Observable<Unit> {
        return binding.tvViewAll.clicks().doOnNext {
            incrementPageNo()
        }
    }

    override fun setFilterVisible(visible: Boolean) {
        loadingSubject.onNext(FilterUiEvent.FilterVisibility(visible))
        binding.flexFilters.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun isEmptyState(): Boolean {return !section.hasItems()}

    /**
     * With `isAppend` the new page is added to the schemes already shown, otherwise it replaces
     * them. The loading state drives both the section spinner and the search progress bar. The
     * clear button is made visible on every call, whatever the state.
     */
    override fun showSearchResults(
        uiModel: UiState<List<ThemeScheme>>,
        isAppend: Boolean
    ) {
        section.setLoading(uiModel.isLoading)
        binding.pbSearch.visibility = if(uiModel.isLoading) View.VISIBLE else View.GONE
        binding.actionClear.visibility = View.VISIBLE
        if (uiModel is UiState.ErrorState) {
            val errorView = uiModel.error
            errorLogger.logError("mfsearch","Mf/Dashboard/Search",errorView)
            section.showError(errorView, 1)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            section.setLoading(false)
            // The empty state is shown only for an empty first page. An empty later page falls
            // through and redraws the current list unchanged.
            if (data.isEmpty() && pageNo == 0) {
                section.showEmpty()
            } else {
                // The sort period comes from the first selected filter. With none selected, the
                // previous period is kept, which starts as "3Y".
                selectedFilters.filter { it.isSelected() }.takeIf { it.isNotEmpty() }?.let {
                    timePeriod = it.first().getTitle()
                }
                // Only the incoming page is sorted before appending, so order holds within each
                // page, not across pages. For example, page 1 [A 12%, B 9%] plus page 2 [C 15%]
                // gives A, B, C.
                schemes = if(isAppend) schemes  + sortSchemes(data) else sortSchemes(data)
                val items = schemes.map {
                    SchemeListItem(it, uiEventSubject,timePeriod)
                }
                section.setItems(items)
            }
        }
    }

    /**
     * Set in `onViewCreated` and `setupRecyclerView`; a render call before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var binding: FragmentPotDetailBinding
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var section: ListSection

    /**
     * Last category list from `showScannerSchemes`, used by `categorySelections` to map tab text
     * back to a `ScannerItem`.
     */
    private var categories = emptyList<ScannerItem>()

    private var schemes = emptyList<ThemeScheme>()

    private var selectedCategory = ""

    /**
     * Matched against `ScannerFilterType` keys in `sortSchemes`; any unmatched value falls to the
     * 3Y default order.
     */
    private var timePeriod = "3Y"

    private var isScannerFilter = false

    private var pageNo = 0

    /**
     * Pending tab selections posted here are cancelled in `onDestroyView`.
     */
    private val tabHandler = Handler()

    private fun incrementPageNo() {
        pageNo++
    }

    /**
     * Unlike `showSearchResults`, rows here are built without a period and keep the order they
     * arrive in.
     */
    override fun showScannerSchemes(uiModel: UiState<Triple<ThemeData, List<ScannerItem>, List<SelectableOption>>>) {

        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val errorView = uiModel.error
            errorLogger.logError("themebasedmf","mf/Dashboard/ScannerSchemes",errorView)
            section.showError(errorView)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            section.setLoading(false)
            // Visibility and text are decided before the empty check.
            binding.tvDescription.visibility =
                if (data.first.description.isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvDescription.text = data.first.description

            if (data.first.themeSchemes.isEmpty()) {
                section.showEmpty()
            } else {
                val items = data.first.themeSchemes.map {
                    SchemeListItem(it, uiEventSubject)
                }
                section.setItems(items)
            }

            // With no categories the tab row is hidden and `categories` keeps its old value.
            // Otherwise the saved category is reselected if still present, else the first one. For
            // example, with saved "Debt" and names [Equity, Hybrid], "Equity" is chosen.
            if(data.second.isNotEmpty()){
                binding.tlWatchlist.visibility = View.VISIBLE
                categories = data.second
                val categoryList = data.second.map { it.categoryName }
                val selectedTab = categoryList.find { it == selectedCategory }
                binding.tlWatchlist.setTabMode(TabLayout.MODE_AUTO)
                binding.tlWatchlist.bind(categoryList, selectedTab ?: categoryList.first())
                binding.tlWatchlist.tag = data.second

                // Select the initial tab after the tabs are bound
                tabHandler.postDelayed({
                    // Selection runs 200 ms later and then again through `post`, after the tabs
                    // are bound.
                    postSelectTab(categoryList, selectedTab ?: categoryList.first())
                }, 200)
            }else{
                binding.tlWatchlist.visibility = View.GONE
            }
        }
    }

    private fun postSelectTab(categoryNameList: List<String>, tabName: String?) {
        binding.tlWatchlist.post {
            selectTab(categoryNameList, tabName)
        }
    }

    /**
     * `indexOf` gives -1 for a name not in the list; here the name always comes from that same
     * list.
     */
    private fun selectTab(categoryNameList: List<String>, tabName: String?) {
        binding.tlWatchlist.selectTab(binding.tlWatchlist.getTabAt(categoryNameList.indexOf(tabName)),true)
    }

    /**
     * Every comparator below passes `o2` before `o1`, giving descending order; `sortedWith` is
     * stable, so equal values keep their incoming order.
     */
    class SortByNav : Comparator<ThemeScheme> {
        override fun compare(o1: ThemeScheme, o2: ThemeScheme): Int {
          return compareValues(o2.nav, o1.nav)
        }
    }

    class SortByReturn1Y : Comparator<ThemeScheme> {
        override fun compare(o1: ThemeScheme, o2: ThemeScheme): Int {
            return compareValues(o2.return1Y, o1.return1Y)
        }
    }

    class SortByReturn3Y : Comparator<ThemeScheme> {
        override fun compare(o1: ThemeScheme, o2: ThemeScheme): Int {
            return compareValues(o2.return3Y, o1.return3Y)
        }
    }

    class SortByReturn5Y : Comparator<ThemeScheme> {
        override fun compare(o1: ThemeScheme, o2: ThemeScheme): Int {
            return compareValues(o2.return5Y, o1.return5Y)
        }
    }

    class SortByReturn10Y : Comparator<ThemeScheme> {
        override fun compare(o1: ThemeScheme, o2: ThemeScheme): Int {
            return compareValues(o2.return10Y, o1.return10Y)
        }
    }

    /**
     * Same ordering as `SortByReturn3Y`, used as the `else` branch of `sortSchemes`.
     */
    class SortByReturn3YDefault : Comparator<ThemeScheme> {
        override fun compare(o1: ThemeScheme, o2: ThemeScheme): Int {
            return compareValues(o2.return3Y, o1.return3Y)
        }
    }

    private fun sortSchemes(schemes: List<ThemeScheme>): List<ThemeScheme> =
        when (timePeriod) {
            ScannerFilterType.NAV.key -> schemes.sortedWith(SortByNav())
            ScannerFilterType.RETURN_1Y.key -> schemes.sortedWith(SortByReturn1Y())
            ScannerFilterType.RETURN_3Y.key -> schemes.sortedWith(SortByReturn3Y())
            ScannerFilterType.RETURN_5Y.key -> schemes.sortedWith(SortByReturn5Y())
            ScannerFilterType.RETURN_10Y.key -> schemes.sortedWith(SortByReturn10Y())
            else -> schemes.sortedWith(SortByReturn3YDefault())
        }



    /**
     * Unlike `showScannerSchemes`, this does not react to a loading state or log errors. It sets
     * the description text only when there are schemes, though visibility is set either way.
     */
    override fun showTheme(uiModel: UiState<ThemeData>) {
        if (uiModel is UiState.ErrorState) {
            val errorView = uiModel.error
            section.showError(errorView, 1)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            section.setLoading(false)
            binding.tvDescription.visibility =
                if (data.description.isNotEmpty()) View.VISIBLE else View.GONE

            if (data.themeSchemes.isEmpty()) {
                section.showEmpty()
            } else {
                binding.tvDescription.text = data.description
                val items = data.themeSchemes.map {
                    SchemeListItem(it, uiEventSubject)
                }
                section.setItems(items)
            }
        }
    }

    /**
     * Acts only while attached. Only a true `scannerFilter` flag turns the scanner filter on and
     * emits the toggle; false or absent leaves it as it was.
     */
    override fun onResult(args: Bundle) {
        if (isAdded) {

            if (args.getBoolean("scannerFilter", false)) {
                isScannerFilter = true
                uiEventSubject.onNext(ScannerDetailUiEvent.ScannerFilterToggled(true))
            }

            super.onResult(args)
        }
    }

    /**
     * The presenter is released and the pending tab callbacks are dropped before the view goes
     * away. Detaching the adapter keeps the RecyclerView from holding the adapter after the view
     * is destroyed.
     */
    override fun onDestroyView() {
        presenter.release()
        tabHandler.removeCallbacksAndMessages(null)
        binding.rvScanner.adapter = null
        super.onDestroyView()
    }

    /**
     * Sent before `super.onPause()`, while the screen is still active.
     */
    override fun onPause() {
        uiEventSubject.onNext(ScannerDetailUiEvent.ScreenPaused)
        super.onPause()
    }

    /**
     * The section's retry action calls `presenter.load()` again. Change animations are turned off
     * so updated rows are redrawn without the change animation.
     */
    private fun setupRecyclerView() {

        val context = requireContext()

        section = ListSection { presenter.load() }
        groupAdapter = GroupAdapter()
        groupAdapter.add(section)

        val linearLayoutManager = LinearLayoutManager(context)

        binding.rvScanner.apply {
            layoutManager = linearLayoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
            // Adding spacing between items
            addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPotDetailBinding.bind(view)

        // Read before loading so showScannerSchemes can select this category's tab.
        // Back from the filter page, the tab chosen before stays selected.
        selectedCategory = selectedCategory.ifEmpty { arguments?.getString("scannerTitle") ?: "" }

        val themeSchemesTitle = resources.getString(R.string.mf_header_label_theme_based_funds)

        setTitleText(themeSchemesTitle)

        setHasOptionsMenu(true)

        setupRecyclerView()
        presenter.load()

        // `analyticsEvents` is inherited; the screen-load event is sent once views and the first
        // load are set up.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Emits the filter event but still defers to `super`, so the base class also sees the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_filter) {
            uiEventSubject.onNext(ScannerDetailUiEvent.FilterClicked)
        }
        return super.onOptionsItemSelected(item)
    }
}
