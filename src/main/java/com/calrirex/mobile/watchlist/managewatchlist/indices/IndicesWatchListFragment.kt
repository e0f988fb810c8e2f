/*
 * Shows the indices in three groups and updates the rows when a watchlist entry is added or
 * deleted. initViews builds the loading section, the three managers that share uiEvent, the
 * adapter and the watchlist-modified subject. onViewCreated then starts the presenter. Results
 * arrive through the IndicesView callbacks: onIndicesLoaded rebuilds every row, and
 * onWatchlistUpdated patches or removes one row and forwards the change. onDestroyView detaches
 * the adapter and stops the presenter.
 */
package com.calrirex.mobile.watchlist.managewatchlist.indices

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.managewatchlist.ManageWatchListPagerFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import decoration.ItemSpacingDecoration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import events.IndicesUiEvent
import events.WatchlistUpdate
import uistate.UiState
import indiceslist.IndexRowItem
import indiceslist.IndicesPresenter
import indiceslist.IndicesView
import indexmanagers.BseManager
import indexmanagers.NseManager
import indexmanagers.OtherManager
import sections.ListSection
import analytics.AnalyticsEvents
import indicesmodel.IndicesData
import logging.ErrorLogger
import watchlistbinding.IndicesWatchBinding
import javax.inject.Inject

class IndicesWatchListFragment : PagerItemBaseFragment(), IndicesView {

    override fun getLayoutId(): Int =
        R.layout.fragment_indices_watch

    override fun getPageTitle(): String =
        "indices_watchlist"

    @Inject lateinit var presenter: IndicesPresenter

    @Inject lateinit var errorLogger: ErrorLogger

    /**
     * Built in initViews with a lambda that calls presenter.load(). It carries the loading and
     * error state of the indices request.
     */
    lateinit var section: ListSection

    lateinit var nseManager: NseManager
    lateinit var bseManager: BseManager
    lateinit var otherManager: OtherManager

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * Flat list of every row, filled by the three managers' buildItems. All id lookups search this
     * list, and it is rebuilt on each successful load.
     */
    private val items = mutableListOf<IndexRowItem>()

    /**
     * Shared by all three managers. Only IndicesRefreshEvent values reach uiEventStream.
     */
    private val uiEvent = PublishSubject.create<IndicesUiEvent>()

    lateinit var watchlistModifiedSubject: PublishSubject<WatchlistUpdate>

    lateinit var binding: IndicesWatchBinding

    /**
     * Back navigation is allowed only while the section reports that it has items.
     */
    override val canNavigateBack: Boolean
        get() = section.hasItems()

    override val uiEventStream: Observable<IndicesUiEvent.IndicesRefreshEvent>
        get() = uiEvent.ofType(IndicesUiEvent.IndicesRefreshEvent::class.java)

    override val observeWatchlistModified: Observable<WatchlistUpdate.WatchlistObserved>
        get() = watchlistModifiedSubject.ofType(WatchlistUpdate.WatchlistObserved::class.java)

    override fun onWatchlistUpdated(uiModel: UiState<WatchlistUpdate>) {

        // Apply show/hide loader
        showProgress(binding.progressBar, uiModel.loading)

        // On error the failure is logged and shown, and no row changes.
        if (uiModel is UiState.ErrorState) {
            uiModel.error.let {
                errorLogger.logError("indiceswatchlist", "Watchlist/DeleteWatchlist or Watchlist/Create ", it)
                showError(it)
            }
        }

        if (uiModel is UiState.SuccessState) {
            uiModel.data.let {
                if (it is WatchlistUpdate.WatchlistAdded) {
                    // For an addition, the row is matched by the index id the watchlist carries
                    // and then takes the new watchlist id. If no row matches, only the message
                    // appears.
                    val item = items.firstOrNull { indexRowItem ->
                        indexRowItem.info().id == it.watchlist().indexId
                    }
                    item?.updateId(it.watchlist().id)
                    showMessage("${it.watchlist().name} added successfully")
                } else if (it is WatchlistUpdate.WatchlistDeleted) {
                    // For a deletion, the row's info id is compared with the watchlist's own id.
                    val item = items.firstOrNull { indexRowItem ->
                        indexRowItem.info().id == it.watchlist().id
                    }
                    item?.remove()
                    showMessage("${it.watchlist().name} deleted successfully")
                }
                // Every success payload is forwarded, not only additions and deletions.
                // observeWatchlistModified passes on only WatchlistObserved values.
                watchlistModifiedSubject.onNext(it)
            }
        }
    }

    /*
    * result of the indices api call
    - updates the section state
    - if error show it on the section
    - if success populate the lists
    * */
    override fun onIndicesLoaded(uiModel: UiState<IndicesData>) {
        // The loading flag is applied before the state type is checked, so every state updates it.
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            uiModel.error.let {
                errorLogger.logError("indiceswatchlist", "Watchlist/Indices", it)
                section.showError(it)
            }
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.let {
                // Populate views
                groupAdapter.clear()
                items.clear()
                // Each buildItems call appends its rows to items, so items ends up ordered nse,
                // then bse, then other.
                groupAdapter.add(nseManager.buildItems(it.nse, items))
                groupAdapter.add(bseManager.buildItems(it.bse, items))
                groupAdapter.add(otherManager.buildItems(it.other, items))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is assigned first because initViews and onWatchlistUpdated read it.
        binding = IndicesWatchBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The presenter starts after initViews so that the section, managers and subject exist
        // before any callback or stream reads them.
        presenter.start()
        if (getLoadData()) {
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
    }

    override fun initViews() {
        section = ListSection { presenter.load() }
        nseManager = NseManager(uiEvent)
        bseManager = BseManager(uiEvent)
        otherManager = OtherManager(uiEvent)
        groupAdapter = GroupAdapter()
        groupAdapter.add(section)
        binding.recyclerView.run {
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            val margin = resources.getDimension(R.dimen.margin_medium).toInt()
            addItemDecoration(ItemSpacingDecoration(margin))
        }

        // Share the parent's subject so it sees watchlist changes
        (parentFragment as? ManageWatchListPagerFragment)?.let {
            watchlistModifiedSubject = it.modifiedSubject
        } ?: run {
            watchlistModifiedSubject = PublishSubject.create()
        }
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        presenter.stop()
        super.onDestroyView()
    }

    fun screenClosed() {
        analyticsEvents.onNext(AnalyticsEvents.ScreenClosed)
    }

    /**
     * Removes only the first row with that id and does nothing if none matches.
     */
    override fun removeItemById(id: Int) {
        val item = items.firstOrNull { it.info().id == id }
        item?.remove()
    }
}
