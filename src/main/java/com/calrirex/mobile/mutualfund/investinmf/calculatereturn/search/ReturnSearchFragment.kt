/*
 * Runs the returns-calculator search screen: a top view with the query field, progress bar and
 * clear action is supplied as the custom view, and one RecyclerView shows either the
 * recent-searches section or the results section, swapped with groupAdapter.update. The fragment
 * exposes query text changes, clear clicks and the select and search events that list items push
 * into uiEventSubject as streams, and receives UiState lists for history and results. Recent items
 * form a single-selection group whose checked fund is carried across a history refresh. setupViews
 * runs before presenter.start because both sections and the adapter are lateinit.
 */
package com.calrirex.mobile.mutualfund.investinmf.calculatereturn.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.mutualfund.R
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.textChanges
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.GroupieViewHolder
import l70.FragmentReturnSearchBinding
import l70.ReturnSearchTopViewBinding
import sections.ListSection
import o70.UiEvent
import pw.MutualFundSearchItem
import r70.ReturnSearchPresenter
import r70.ReturnSearchView
import ra0.ReturnSearchItem
import model.RenderableModel
import s70.RecentSearchItem
import s70.SearchResultItem
import analytics.AnalyticsEvents
import logging.ErrorLogger
import xj.showKeyboard
import screen.ScreenConfig

class ReturnSearchFragment : MOSLCommonFragment(), ReturnSearchView {

    lateinit var binding: FragmentReturnSearchBinding

    @Inject
    lateinit var presenter: ReturnSearchPresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    /**
     * Inflated lazily with the activity's inflater and no parent, so it is created only when
     * getCustomView or another top-view access first touches it.
     */
    private val topView: ReturnSearchTopViewBinding by lazy {
        ReturnSearchTopViewBinding.inflate(requireActivity().layoutInflater)
    }
    private val uiEventSubject: PublishSubject<UiEvent> = PublishSubject.create()

    lateinit var historySection: ListSection
    lateinit var resultSection: ListSection

    private val resultItems = mutableListOf<SearchResultItem>()
    private val historyItems = mutableListOf<RecentSearchItem>()

    lateinit var mLayoutManager: SafeLinearLayoutManager
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * Single selection is enabled at construction; the tracker's items are replaced in
     * showRecentSearches each time a non-empty history loads.
     */
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }

    private val itemClickListener = OnItemClickListener { item, _ ->
        if (item is RecentSearchItem) {
            // isSelecting is read before the toggle, so it is true only when the tap checks a
            // previously unchecked item, and only then is the item scrolled to.
            val isSelecting = !item.isSelected()
            item.setSelected(!item.isSelected())
            selectionTracker.select(item)
            if (isSelecting) item.scrollToTop()
        }
    }

    private fun RecentSearchItem.scrollToTop() {
        // Posting defers the position lookup until after pending layout, and NO_POSITION covers an
        // item no longer in the adapter, for example once the results section has replaced
        // history.
        binding.rvSearchlist.post {
            val pos = groupAdapter.getAdapterPosition(this)
            if (pos != RecyclerView.NO_POSITION) {
                binding.rvSearchlist.smoothScrollToPosition(pos)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_return_search
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig()
    }

    override fun getCustomView(): View {
        return topView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentReturnSearchBinding.bind(view)
        setupViews()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun getSelectEvents(): Observable<UiEvent.Select> {
        return uiEventSubject.ofType(UiEvent.Select::class.java)
    }

    override fun getClearClicks(): Observable<Unit> {
        return topView.actionClear.clicks()
    }

    override fun getSearchEvents(): Observable<UiEvent.Search> {
        return uiEventSubject.ofType(UiEvent.Search::class.java)
    }

    /**
     * Emits on every edit, including the empty text set by clearSearch.
     */
    override fun getQueryChanges(): Observable<CharSequence> {
        return topView.etSearch.textChanges()
    }

    override fun hasPendingItems(): Boolean {
        return historySection.hasItems() || resultSection.hasItems()
    }

    override fun getQuery(): String {
        // Trimmed, so a query of "  abc " comes back as "abc" and whitespace-only input becomes an
        // empty string.
        return topView.etSearch.text.toString().trim()
    }

    override fun clearSearch() {
        topView.etSearch.setText("")
        topView.actionClear.visibility = View.GONE
        setRecentSearchVisible(true)
        // Swapping the adapter back to historySection alone removes the results section from the
        // list.
        groupAdapter.update(listOf(historySection))
    }

    override fun showRecentSearches(recentSearchUIModel: UiState<List<ReturnSearchItem>>) {
        historySection.setLoading(recentSearchUIModel.isLoading)
        if (recentSearchUIModel is UiState.ErrorState) {
            errorLogger.logError("returnscalculator","mf/calculator/History",recentSearchUIModel.error)
            historySection.showError(recentSearchUIModel.error, 0)
        }

        if (recentSearchUIModel is UiState.SuccessState) {
            val recentSearches = recentSearchUIModel.data
            // The checked fund is captured before historyItems is cleared so that its selection
            // can be carried into the rebuilt items.
            val selectedFund = historyItems.firstOrNull { it.isSelected() }?.getSearchItem()?.fund
            historyItems.clear()

            // This logic decides whether 'Recent searches' label should be shown or not
            if (recentSearches.isEmpty()) {
                // Empty history hides the label, shows the empty message and returns early,
                // leaving historyItems cleared and the selection tracker's items unchanged.
                setRecentSearchVisible(false)
                // Show the empty-history message in the section
                historySection.showEmpty(
                    RenderableModel.fromRes(R.string.mf_return_recent_empty_serach)
                )
                return
            }

            // Add recent searches
            setRecentSearchVisible(true)

            val newItems = recentSearches.map { recentSearchItem ->
                val recentFund = recentSearchItem.fund

                // A new item is checked only when id, type, name and category all match the
                // captured fund; with no prior selection isEqual is false. For example, a selected
                // fund with id 7 stays checked only if the refreshed list has an entry with id 7
                // and the same type, name and category.
                val isEqual = selectedFund?.run {
                    id == recentFund.id &&
                            type == recentFund.type &&
                            name == recentFund.name &&
                            category == recentFund.category
                } ?: false
                RecentSearchItem(recentSearchItem, uiEventSubject, itemClickListener, isChecked = isEqual)
            }
            historyItems.addAll(newItems)
            historySection.setItems(historyItems)
            // The tracker gets newItems, the same item instances the section shows.
            selectionTracker.setItems(newItems)
        }
    }

    override fun showSearchResults(searchResultUIModel: UiState<List<MutualFundSearchItem>>) {
        setRecentSearchVisible(false)
        // Loading only toggles the top-view progress bar, not a section spinner, and the clear
        // action is shown for every result state.
        topView.pbSearch.visibility = if (searchResultUIModel.isLoading) View.VISIBLE else View.GONE
        topView.actionClear.visibility = View.VISIBLE

        if (searchResultUIModel is UiState.ErrorState) {
            errorLogger.logError("returnscalculator","Mf/Dashboard/Search",searchResultUIModel.error)
            // Both error and success put only resultSection in the list, replacing history.
            groupAdapter.update(listOf(resultSection))
            resultSection.showError(searchResultUIModel.error, 1)
        }

        if (searchResultUIModel is UiState.SuccessState) {
            val searchResult = searchResultUIModel.data
            groupAdapter.update(listOf(resultSection))
            resultItems.clear()
            val newItems = searchResult.map { fundsItem -> SearchResultItem(fundsItem, uiEventSubject) }
            resultItems.addAll(newItems)
            resultSection.setItems(resultItems)
        }
    }

    override fun onDestroyView() {
        presenter.detach()
        binding.rvSearchlist.adapter = null
        super.onDestroyView()
    }

    private fun setupViews() {
        // Retry on either section restarts the presenter through start, the same call
        // onViewCreated makes.
        historySection = ListSection { presenter.start() }
        historySection.setEventSubject(analyticsEvents)
        resultSection = ListSection { presenter.start() }
        resultSection.setEventSubject(analyticsEvents)

        groupAdapter = GroupAdapter()
        mLayoutManager = SafeLinearLayoutManager(requireContext())

        binding.rvSearchlist.apply {
            adapter = groupAdapter.apply {
                add(historySection)
            }
            layoutManager = mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
        }

        // Focus goes to the search field and the soft keyboard is opened for it.
        topView.etSearch.requestFocus()
        showKeyboard(topView.etSearch)
    }

    private fun setRecentSearchVisible(isVisible: Boolean) {
        binding.tvRecentSearch.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
