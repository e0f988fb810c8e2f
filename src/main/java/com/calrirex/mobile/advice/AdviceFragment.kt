/*
 * Shows trading advice as a list grouped by date, picked through three rows of tabs for asset,
 * category and sub-category, and keeps the list's prices live from a stream. The presenter drives
 * it through the view methods: it reads the selected tabs and the tab, refresh, click and menu
 * streams, and calls back the render methods with a UiState each time. Every user action goes into
 * one subject, and each event stream is that subject filtered by type. The rendered items are kept
 * in a list that a posted refresh task and the buffered stream handler both read. Per-tab intraday
 * switches are stored in SharedPreferences under one key for each asset and category pair.
 */
package com.calrirex.mobile.advice

import analytics.AnalyticsEvents
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ToggleButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.material.selections
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding4.view.clicks
import com.calrirex.mobile.R
import com.calrirex.mobile.advice.filter.AdviceFilterFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import databinding.FragmentAdvicesBinding
import decoration.ItemSpacingDecoration
import domain.AdviceAsset
import domain.AdviceCategory
import domain.AdviceFilterModel
import domain.AdviceFilterTags
import domain.AdvicePortfolio
import domain.AdviceResult
import domain.AdviceSubCategory
import domain.TargetState
import streaming.CommodityResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.subjects.PublishSubject
import listitems.AdviceDetailItem
import listitems.DateHeaderItem
import model.RenderableModel as ErrorMessage
import uievents.AdviceFilterUiEvent
import presentation.AdvicePageEvent
import presentation.AdvicePresenter
import presentation.AdviceUiMapper
import presentation.AdviceView
import presentation.OpenDetailArgs
import presentation.filterGroups
import presentation.toDirectors
import screen.ScreenConfig
import sections.ListSection
import streaming.RequestBuilder
import streaming.StreamingItem
import tabs.selectedTag
import uistate.UiState
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AdviceFragment : StreamingBaseFragment(), AdviceView {

    @Inject
    internal lateinit var presenter: AdvicePresenter

    @Inject
    internal lateinit var uiMapper: AdviceUiMapper

    @Inject
    lateinit var preferences: SharedPreferences


    /**
     * One subject carries every filter, download, reset and detail event, and it is also handed to
     * each AdviceDetailItem. Each stream below only filters it by subtype, so a new event type
     * needs a new subclass and a matching ofType accessor.
     */
    val actionSubject = PublishSubject.create<AdviceFilterUiEvent>()
    override fun filterActions(): Observable<AdviceFilterUiEvent.ApplyFilter> =
            actionSubject.ofType()

    override fun filterOpenEvents(): Observable<AdviceFilterUiEvent.OpenFilter> =
            actionSubject.ofType()

    override fun subCategoryEvents(): Observable<AdviceFilterUiEvent.SubCategorySelected> =
            actionSubject.ofType()

    override fun downloadReports(): Observable<AdviceFilterUiEvent.DownloadReport> =
            actionSubject.ofType()

    override fun resetFilterEvents(): Observable<AdviceFilterUiEvent.ResetFilter> =
            actionSubject.ofType()

    override fun applyFilterEvents(): Observable<AdviceFilterUiEvent.ApplyFilterEvent> =
            actionSubject.ofType()

    override fun openDetailsEvents(): Observable<AdviceFilterUiEvent.OpenDetail> =
        actionSubject.ofType()

    /**
     * Carries only the intraday toggle events, kept apart from the filter actions in
     * actionSubject.
     */
    private val publishSubject = PublishSubject.create<AdvicePageEvent>()
    override fun navEvents(): Observable<AdvicePageEvent.IntradayToggled> =
        publishSubject.ofType()

    @Inject
    lateinit var asset: AdviceAsset

    @Inject
    lateinit var category: AdviceCategory

    @Inject
    lateinit var subCategory: AdviceSubCategory

    /**
     * Every item rendered so far, read by refreshTask and onStreamResponse. renderAdvice can add
     * the same item more than once, so both readers call distinct() first.
     */
    private val items = mutableListOf<Item<*>>()

    /**
     * Holds the pending delayed renders from renderAdvice, so a new result or a destroyed view
     * cancels them before they run.
     */
    private val adviceTimers = CompositeDisposable()

    lateinit var menu: Menu

    lateinit var dataSection: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var binding: FragmentAdvicesBinding
    lateinit var mLayoutManager: SafeLinearLayoutManager

    override fun getDefaultState(): ScreenConfig =
        ScreenConfig.DEFAULT.copy(isFullScreen = false)

    override val refreshEvents: Observable<Unit> get() = binding.swipeRefresh.refreshes()

    /**
     * The loading flag is applied for every state. On success the asset tabs are rebuilt and the
     * injected asset is selected if it is valid, otherwise the first asset. That fallback needs a
     * non-empty list, because first() throws on an empty one.
     */
    override fun renderAssets(uiModel: UiState<List<AdviceAsset>>) {
        dataSection.showLoading(uiModel.isLoading)

        //error
        if (uiModel is UiState.ErrorState)
            dataSection.showError(uiModel.error)
        //success
        if (uiModel is UiState.SuccessState) {

            val assetTypes = uiModel.data
            binding.tabAssetTypes.removeAllTabs()
            binding.tabAssetTypes.tabMode = TabLayout.MODE_AUTO

            for (assetTab in assetTypes) {
                val tab = binding.tabAssetTypes
                    .newTab()
                    .setText(assetTab.name)
                    .setTag(assetTab)

                binding.tabAssetTypes.addTab(tab)
            }

            val selectAsset = if (AdviceAsset.isValid(asset)) asset else assetTypes.first()
            binding.tabAssetTypes
                .selectAssetTab(selectAsset)
        }
    }

    // Selects the matching tab and reports whether it was not selected before.
    fun TabLayout.selectAssetTab(asset: AdviceAsset): Boolean {
        for (i in 0 until this.tabCount) {
            val tab = this.getTabAt(i) ?: continue
            val selected = tab.tag as AdviceAsset

            if (selected.name.equals(asset.name, true)) {
                val wasSelected = tab.isSelected
                tab.select()
                return !wasSelected
            }
        }
        return false
    }

    /**
     * Works the same way as selectAssetTab, but casts the tags to AdviceCategory.
     */
    fun TabLayout.selectCategoryTab(category: AdviceCategory): Boolean {
        for (i in 0 until this.tabCount) {
            val tab = this.getTabAt(i) ?: continue
            val selected = tab.tag as AdviceCategory

            if (selected.name.equals(category.name, true)) {
                val wasSelected = tab.isSelected
                tab.select()
                return !wasSelected
            }
        }
        return false
    }

    /**
     * Trims both names before the case-insensitive match, so "Intraday " selects the "intraday"
     * tab.
     */
    fun TabLayout.selectSubCategoryTab(subCategory: AdviceSubCategory): Boolean {
        for (i in 0 until this.tabCount) {
            val tab = this.getTabAt(i) ?: continue
            val selected = tab.tag as AdviceSubCategory

            if (selected.name.trim().equals(subCategory.name.trim(), true)) {
                val wasSelected = tab.isSelected
                tab.select()
                return !wasSelected
            }
        }
        return false
    }

    override fun selectedAsset(): AdviceAsset? =
            binding.tabAssetTypes.selectedTag() as AdviceAsset?

    override fun selectedCategory(): AdviceCategory? =
            binding.tabCallTypes.selectedTag() as AdviceCategory?

    override fun selectedSubCategory(): AdviceSubCategory? =
        binding.tabSubCallTypes.selectedTag() as AdviceSubCategory?

    override fun assetTabPositions(): Observable<Int> = binding.tabAssetTypes
            .selections()
            .map { it.position }

    override fun categoryTabPositions(): Observable<Int> = binding.tabCallTypes
            .selections()
            .map { it.position }

    override fun subCategoryTabPositions(): Observable<Int> = binding.tabSubCallTypes
        .selections()
        .map { it.position }

    override fun clearSubCategoryTabs() {
        binding.tabSubCallTypes.removeAllTabs()
    }

    /**
     * Shows the sub-category row, rebuilds its tabs labelled by toString(), and selects the
     * injected sub-category. If that one is none, it selects the category's first sub-category,
     * which needs a non-empty list.
     */
    override fun renderSubCategories(adviceCategory: AdviceCategory) {
        val tabSubCallTypes = binding.tabSubCallTypes
        tabSubCallTypes.removeAllTabs()
        binding.subCallTypeView.visibility = View.VISIBLE
        binding.tabSubCallTypes.visibility = View.VISIBLE
        for (subCategory in adviceCategory.subCategories) {
            val tab = tabSubCallTypes
                    .newTab()
                    .setText(subCategory.toString())
                    .setTag(subCategory)
            tabSubCallTypes.addTab(tab)
        }

        val selectSubCategory = if (AdviceSubCategory.isNone(subCategory)) adviceCategory.subCategories.first() else subCategory
        tabSubCallTypes.selectSubCategoryTab(selectSubCategory)
    }

    /**
     * Category tabs are labelled by toString(), while asset tabs use name. The injected category
     * is selected unless it is none, in which case the first category is used.
     */
    override fun renderCategories(advice: AdviceAsset) {
        binding.tabCallTypes.removeAllTabs()
        binding.tabCallTypes.tabMode = TabLayout.MODE_AUTO

        for (mode in advice.categories) {
            val tab = binding.tabCallTypes
                    .newTab()
                    .setText(mode.toString())
                    .setTag(mode)
            binding.tabCallTypes.addTab(tab)
        }

        val selectCategory = if (AdviceCategory.isNone(category)) advice.categories.first() else category
        binding.tabCallTypes
                .selectCategoryTab(selectCategory)
    }

    /**
     * Loading, error and success all end by scrolling to the top, syncing the intraday toggle and
     * posting a price refresh. A success first cancels pending delayed renders and empties the
     * section and items, so a slower earlier result cannot add rows to a newer one.
     */
    override fun renderAdvice(uiModel: UiState<AdviceResult>) {
        binding.swipeRefresh.isRefreshing = uiModel.isLoading

        //error
        if (uiModel is UiState.ErrorState)
            dataSection.showError(uiModel.error)

        //success
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            adviceTimers.clear()
            dataSection.clearAll()
            items.clear()

            val category=selectedCategory()
            // The match is exact and case-sensitive, so only a category named exactly "Cash" keeps
            // the sub-category row shown.
            if (category?.name !="Cash") {
                binding.subCallTypeView.visibility = View.GONE
                binding.tabSubCallTypes.visibility = View.GONE
            }
            val tempData = mutableListOf<Item<*>>()
            when (data) {
                is AdviceResult.Success -> {
                    // The map is used only for its side effects. tempData builds up across the
                    // date groups, and replaceItems gets the whole list on each pass, so the
                    // section ends up with every group. items.addAll, however, adds the list so
                    // far each time. For groups A with one call and B with two, the section shows
                    // 5 rows while items holds 7 entries.
                    data.groups.map { (date, advices) ->
                        if (data.filter.targetState == TargetState.TargetStateNone) {
                            val calls = uiMapper.map(advices)
                                .filterGroups(data.filter)
                            tempData.add(DateHeaderItem(date))
                            tempData.addAll(calls.map {
                                AdviceDetailItem(
                                    it,
                                    actionSubject,
                                    Pair(selectedCategory()?.name.orEmpty(), selectedSubCategory()?.name.orEmpty())
                                )
                            })
                            items.addAll(tempData)
                            dataSection.replaceItems(tempData)
                            bindPortfolio(binding, data.portfolio)
                        } else {
                            // Each group clears tempData here, but all clears run before any timer
                            // fires. The main-thread callbacks then run in turn, and each one adds
                            // its group to the rows from the groups before it.
                            tempData.clear()
                            val calls = uiMapper.map(advices)
                            // Stream requests go out for every mapped call, including ones the
                            // filter will hide. Filtering and rendering wait 700 ms on the main
                            // thread.
                            calls.map { it.toRequest() }.sendRequests()
                            Observable.timer(700, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    val filteredCalls = calls.filterGroups(data.filter)
                                    val dates = advices.map { it.date }
                                    // the date header is only added when the group has calls left
                                    if (filteredCalls.any()) {
                                        // The header takes the first distinct date among the
                                        // group's advices, or null if there are none.
                                        tempData.add(DateHeaderItem(dates.distinct().firstOrNull()))
                                    }
                                    tempData.addAll(filteredCalls.map {
                                        AdviceDetailItem(
                                            it,
                                            actionSubject,
                                            Pair(selectedCategory()?.name.orEmpty(), selectedSubCategory()?.name.orEmpty()),

                                            )
                                    })
                                    items.addAll(tempData)
                                    dataSection.replaceItems(tempData)
                                    bindPortfolio(binding, data.portfolio)
                                }.addTo(adviceTimers)
                        }
                    }
                }

                is AdviceResult.Empty -> {
                    binding.clPortfolio.visibility=View.GONE
                    // The portfolio panel is hidden, and the message depends on the filter; see
                    // emptyMessageRes.
                    dataSection.showMessage(ErrorMessage.fromError(emptyMessageRes(data)))
                }
            }

        }

        mLayoutManager.scrollToPosition(0)
        updateSubTypeToggle(binding.swIdAlert)
        scheduleUpdate()
    }

    /**
     * The panel shows only for a non-null portfolio. The three labels take the directors by index,
     * so with two directors the third label is given null.
     */
    fun bindPortfolio(viewBinding: FragmentAdvicesBinding, portfolio: AdvicePortfolio?) {
        with(viewBinding) {
            clPortfolio.isVisible = portfolio != null

            portfolio
                ?.toDirectors()
                ?.let { directors ->
                    listOf(label1, label2, label3)
                        .forEachIndexed { i, it -> it.setData(directors.getOrNull(i)) }
                }
        }
    }

    /**
     * Builds requests from the distinct detail items and lets RequestBuilder shape them with the
     * layout manager before sending. It runs only through scheduleUpdate.
     */
    private val refreshTask: Runnable = Runnable {
        items
            .distinct()
            .filterIsInstance<AdviceDetailItem>()
            .map { it.card.toRequest() }
            .let { RequestBuilder.build(mLayoutManager, it) }
            .sendRequests()
    }

    /**
     * Each response is checked against every distinct streaming item, and only items whose model
     * matches are refreshed. The work therefore grows with responses times items.
     */
    fun onStreamResponse(streamResponses: List<CommodityResponse>) {
        if (streamResponses.isEmpty()) return
        streamResponses.forEach { response ->
            items.distinct().forEach { item ->
                if (item !is StreamingItem) return@forEach
                if (!item.model.matches(response)) return@forEach
                item.refresh()
            }
        }
    }

    /**
     * Needs binding to be set, and must run before any render call, because dataSection,
     * groupAdapter and mLayoutManager are first assigned here.
     */
    fun setupRecyclerView() {
        dataSection = ListSection(retryClickListener)

        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(dataSection)
            // A tap on a detail row sends an OpenDetail event built from the advice's symbol,
            // expiry, strike and type. Taps on other item types are ignored.
            setOnItemClickListener { item, _ ->
                if (item is AdviceDetailItem) {
                    val advice = item.card.advice
                    actionSubject.onNext(
                        AdviceFilterUiEvent.OpenDetail(
                            OpenDetailArgs(
                                advice.symbol,
                                advice.expiry,
                                advice.strike,
                                advice.type
                            )
                        )
                    )
                }
            }
        }

        mLayoutManager = SafeLinearLayoutManager(requireContext())

        binding.recyclerView.apply {

            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

            addItemDecoration(
                    ItemSpacingDecoration(
                            resources.getDimension(R.dimen.margin_medium).toInt()))

            adapter = groupAdapter
            layoutManager = mLayoutManager

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Requests are sent again only once scrolling stops, not for each scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleUpdate()
                    }
                }
            })
        }
        // Stream responses are gathered for TIME_OUT milliseconds and handled as one list. The
        // subscription ends with disposableTracker.
        onBufferedStreamReceived(TIME_OUT, TimeUnit.MILLISECONDS)
                .subscribe { onStreamResponse(it) }
                .addTo(disposableTracker)

    }


    /**
     * Removing the task before posting it again folds several calls made before the next frame
     * into one run of refreshTask.
     */
    fun scheduleUpdate(){
        binding.recyclerView.removeCallbacks(refreshTask)
        binding.recyclerView.post(refreshTask)
    }

    /**
     * A null filter or a filter with other tags gets the general message. Only the OPEN and CLOSED
     * tags get their own wording.
     */
    fun emptyMessageRes(result: AdviceResult.Empty): Int =
        when {
            result.filter == null -> R.string.advice_filter_msg_no_calls_for_trading_session
            result.filter?.tags == AdviceFilterTags.OPEN -> R.string.advice_filter_msg_no_open_calls_for_trading_session
            result.filter?.tags == AdviceFilterTags.CLOSED -> R.string.advice_filter_msg_no_closed_calls_for_trading_session
            else -> R.string.advice_filter_msg_no_calls_for_trading_session
        }

    override fun updateFilterIcon(filter: AdviceFilterModel?) {
        // The menu is only set in onPrepareOptionsMenu, so a call made before that does nothing.
        if (!this::menu.isInitialized) return
        menu.findItem(R.id.nav_filter)?.let { item ->

            val isAdvFilter = with(filter) { this != null && (assets.size == 1 || tags.size == 1) }
            if (isAdvFilter)
                item.setIcon(R.drawable.toolbar_ic_selected_filter)
            else
                item.setIcon(R.drawable.toolbar_ic_search_filter)
        }
    }

    /**
     * Only four asset and category pairs have a stored intraday switch, each defaulting to false.
     * The keys must stay the same as in saveIntradayPreference.
     */
    fun isIntradayEnabled(): Boolean = when {
        selectedAsset()?.name == "Equity" && selectedCategory()?.name == "Futures" ->
            preferences.getBoolean("intradayequityfutures", false)
        selectedAsset()?.name == "Equity" && selectedCategory()?.name == "Options" ->
            preferences.getBoolean("intradayequityoptions", false)
        selectedAsset()?.name == "Index" && selectedCategory()?.name == "Futures" ->
            preferences.getBoolean("intradayindexfutures", false)
        selectedAsset()?.name == "Index" && selectedCategory()?.name == "Options" ->
            preferences.getBoolean("intradayindexoptions", false)
        else -> false
    }

    /**
     * The event is sent before the choice is saved, so a subscriber that reads isIntradayEnabled
     * right away still sees the old value.
     */
    override fun onIntradayChanged(checked: Boolean) {
        publishSubject.onNext(AdvicePageEvent.IntradayToggled(checked))
        saveIntradayPreference(checked)
    }

    /**
     * Writes go through apply(), which saves in the background. Any pair other than the four
     * listed is not stored.
     */
    fun saveIntradayPreference(value: Boolean) = when {
        selectedAsset()?.name == "Equity" && selectedCategory()?.name == "Futures" -> {
            preferences.edit().putBoolean("intradayequityfutures", value).apply()
        }
        selectedAsset()?.name == "Equity" && selectedCategory()?.name == "Options" -> {
            preferences.edit().putBoolean("intradayequityoptions", value).apply()

        }
        selectedAsset()?.name == "Index" && selectedCategory()?.name == "Futures" -> {
            preferences.edit().putBoolean("intradayindexfutures", value).apply()
        }
        selectedAsset()?.name == "Index" && selectedCategory()?.name == "Options" -> {
            preferences.edit().putBoolean("intradayindexoptions", value).apply()
        }
        else -> {
        }
    }

    override fun showFilterSheet() = AdviceFilterFragment().show(childFragmentManager, "AdviceFilterSheet")

    override fun getMenuResId(): Int = R.menu.app_menu_advices

    override fun getLayoutRes(): Int = R.layout.fragment_advices

    override fun getPageTitle(): String = "advice"

    override val alertToggleClicks: Observable<Unit> get() = binding.swIdAlert.clicks()

    override val detailsClicks: Observable<Unit> get() = binding.btnDetails.clicks()

    override val isIntradayChecked: Boolean get() = binding.swIdAlert.isChecked

    /**
     * Spaces are removed and the name is lowercased in the English locale, so "Short Term" matches
     * "shortterm". With no sub-category selected the result is false.
     */
    override val isIntradaySubCategory: Boolean get() {
        val subCategoryName = listOf("intraday", "shortterm", "longterm")
        val subCategory = selectedSubCategory()

        return subCategoryName.contains(subCategory?.name?.replace(" ", "")?.lowercase(Locale.ENGLISH))
    }
    /**
     * For Futures and Options, the switch is set from the stored preference and its row is shown.
     * For any other category the row is hidden. Setting isChecked from code does not count as a
     * click, so alertToggleClicks sees only user taps.
     */
    fun updateSubTypeToggle(switch: ToggleButton) {
        val categoryName = listOf("Futures", "Options")
        val category = selectedCategory()

        if (category?.name in categoryName) {
            switch.isChecked = isIntradayEnabled()
            binding.subTypeCons.visibility= View.VISIBLE
        } else {
            binding.subTypeCons.visibility= View.GONE
        }
    }

    /**
     * The screen goes full screen whenever the list section has no items.
     */
    override fun isFullScreen(): Boolean = dataSection.isEmpty

    /**
     * The filter item sends ResetFilter, not OpenFilter. Both listed items report the event as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_filter -> {
                actionSubject.onNext(AdviceFilterUiEvent.ResetFilter)
                true
            }
            R.id.nav_download_report -> {
                actionSubject.onNext(AdviceFilterUiEvent.DownloadReport)
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Keeps the menu so updateFilterIcon can change the filter icon later.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        this.menu = menu
    }

    /**
     * The order matters here: binding must be set before setupRecyclerView, and the list must
     * exist before presenter.load, since the render callbacks use both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentAdvicesBinding.bind(view)
        setTitleRes(R.string.app_page_title_advice)
        setHasOptionsMenu(true)
        setupRecyclerView()
        presenter.load()
        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Pending delayed renders are cancelled first, so none of them can touch the binding after the
     * view is gone.
     */
    override fun onDestroyView() {
        adviceTimers.clear()
        binding.recyclerView.adapter = null
        presenter.destroy()
        super.onDestroyView()
    }



    companion object {

        /**
         * The stream buffering window, in milliseconds, used in setupRecyclerView.
         */
        private const val TIME_OUT = 500L
    }
}
