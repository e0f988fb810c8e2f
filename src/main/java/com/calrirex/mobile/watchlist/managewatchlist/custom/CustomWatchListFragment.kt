/*
 * Shows the user's custom watchlists as a drag-reorderable list and handles deleting, setting a
 * default and creating watchlists. Result callbacks receive a UiState that carries a loading flag
 * and an error or success. On success they change the shared items list and push it into the
 * ListSection. User actions leave through two PublishSubjects, manageWatchUiEvents and
 * watchListUiEvents, which the observe methods split by event subtype. Changes are announced on
 * watchlistModifiedSubject, and setupRecyclerView must run before any callback or observer because
 * it creates section, groupAdapter and that subject.
 */
package com.calrirex.mobile.watchlist.managewatchlist.custom

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.watchlist.AddWatchlistDialog
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.managewatchlist.ManageWatchListPagerFragment
import analytics.AnalyticsEvents
import customwatch.CustomWatchListView
import customwatch.CustomWatchPresenter
import customwatch.DragHelper
import customwatch.WatchItem
import databinding.FragmentCustomWatchBinding
import decoration.ItemSpacingDecoration
import dialog.showConfirmDialog
import javax.inject.Inject
import drag.DragCallback
import drag.ItemDragListener
import errors.ErrorMapper
import events.IndicesUiEvent
import events.WatchlistUpdate
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import logging.Logger
import logging.ErrorLogger
import watchlistdomain.Watchlist
import watchlistdomain.WatchlistPosition
import uievents.WatchListUiEvent
import uistate.UiState as UiModel

class CustomWatchListFragment : PagerItemBaseFragment(),
    CustomWatchListView, ItemDragListener {

    /**
     * Shared with DragHelper and every WatchItem, so item actions and drag reorders all arrive on
     * this one stream.
     */
    val manageWatchUiEvents: PublishSubject<IndicesUiEvent> = PublishSubject.create()
    /**
     * Carries Create events from the create dialog, which gets this subject as its resultSubject,
     * and SavePosition after a successful save.
     */
    private val watchListUiEvents: PublishSubject<WatchListUiEvent> = PublishSubject.create()
    /**
     * The same list instance is handed to DragHelper, and its order is what getWatchlistPositions
     * reports.
     */
    private val items = mutableListOf<WatchItem>()
    /**
     * Returning true consumes every long click on an item, so it goes no further.
     */
    private val longClickListener = View.OnLongClickListener { true }
    lateinit var binding: FragmentCustomWatchBinding
    private lateinit var touchHelper: ItemTouchHelper
    lateinit var dragHelper: DragHelper
    lateinit var layoutManager: LinearLayoutManager
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var section: ListSection
    @Inject lateinit var errorLogger: ErrorLogger
    /**
     * Assigned in setupRecyclerView, so the observe methods and result callbacks fail with an
     * uninitialized lateinit if they are used before it runs.
     */
    lateinit var watchlistModifiedSubject: PublishSubject<WatchlistUpdate>
    @Inject lateinit var presenter: CustomWatchPresenter

    /**
     * True only once the section holds at least one item.
     */
    override fun canAddWatchlist(): Boolean = section.hasItems()

    override fun getLayoutId(): Int = R.layout.fragment_custom_watch

    override fun getPageTitle(): String = "custom_watchlist"

    /**
     * The adapter is detached and the presenter disposed before the base view teardown.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentCustomWatchBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // This must come before loadWatchlists, because the result callback writes into section
        // and updateEmptyState.
        setupRecyclerView()
        presenter.loadWatchlists()
        // The screen-loaded event fires only when getLoadData() returns true.
        if (getLoadData()) {
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
    }

    fun trackCreateTapped() {
        analyticsEvents.onNext(AnalyticsEvents.CreateTapped)
    }

    override fun observeWatchlistAdded(): Observable<WatchlistUpdate.WatchlistAdded> {
        return watchlistModifiedSubject.ofType(WatchlistUpdate.WatchlistAdded::class.java)
    }

    fun setupRecyclerView() {
        // The lambda given to ListSection reloads the watchlists through the presenter.
        section = ListSection { presenter.loadWatchlists() }
        groupAdapter = GroupAdapter()
        layoutManager = LinearLayoutManager(context)
        with(binding.recyclerView) {
            groupAdapter.add(section)
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(context)
            // Turning off change animations stops items from cross-fading when they are rebound
            // after setDefault or refresh.
            if(itemAnimator is SimpleItemAnimator) {
                (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            }
            addItemDecoration(
                ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt())
            )
        }
        // Uses the parent pager's subject so the parent sees updates, or a private subject when
        // the fragment is hosted elsewhere.
        watchlistModifiedSubject = (parentFragment as? ManageWatchListPagerFragment)
            ?.modifiedSubject ?: PublishSubject.create()
        // This runs last because DragHelper needs groupAdapter and the bound RecyclerView.
        setupDragHelper()
    }

    fun setupDragHelper() {
        dragHelper = DragHelper(
            items,
            groupAdapter,
            requireContext(),
            manageWatchUiEvents
        )
        // Drags start only when onStartDrag is called with a view holder.
        touchHelper = ItemTouchHelper(DragCallback(dragHelper))
        touchHelper.attachToRecyclerView(binding.recyclerView)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }

    override fun confirmDelete(data: Watchlist) {
        requireContext().showConfirmDialog(R.string.wl_alert_message_custom_watchlist, true,
            positiveLabel = R.string.wl_button_yes,
            negativeLabel = R.string.wl_button_no) { yes ->
            if (yes) {
                // The Delete event is emitted only when the user picks yes, and the presenter can
                // receive it through observeDeletes.
                manageWatchUiEvents.onNext(IndicesUiEvent.Delete(data))
            }
        }
    }

    override fun onDeleteResult(uiModel: UiModel<Watchlist>) {
        showProgress(binding.progressBar, uiModel.loading)
        if(uiModel is UiModel.ErrorState){
            errorLogger.logError("customwatchlist","Watchlist/DeleteWatchlist",uiModel.error)
            Logger.log("Error Delete Watchlist , ${uiModel.error}")
            showMessage(ErrorMapper.toAppError(uiModel.error).getMessage(requireContext()))
        }
        if(uiModel is UiModel.SuccessState){
            val watchlist = uiModel.data
            // Removal goes by id, so if removeItem has already dropped the watchlist, nothing more
            // is removed.
            items.removeAll { it.watchlist.id == watchlist.id }
            section.setItems(items)
            updateEmptyState()
            showMessage(getString(R.string.wl_msg_custom_watchlist_deleted,watchlist.name))
            watchlistModifiedSubject.onNext(WatchlistUpdate.WatchlistDeleted(watchlist))
        }
    }

    override fun onSavePositionResult(uiModel: UiModel<String>) {
        showProgress(binding.progressBar, uiModel.loading)
        if(uiModel is UiModel.ErrorState){
            errorLogger.logError("customwatchlist","Watchlist/SaveWatchlistPosition",uiModel.error)
            Logger.log("Error Save Watchlist Position , ${uiModel.error}")
            showMessage(ErrorMapper.toAppError(uiModel.error).getMessage(requireContext()))
        }
        // This turns off the progress that onDragStateChanged switched on, asks the parent to
        // refresh and emits SavePosition for observeUpdateWatchlist.
        if (uiModel is UiModel.SuccessState) {
            watchlistModifiedSubject.onNext(WatchlistUpdate.ShowProgress(false))
            watchlistModifiedSubject.onNext(WatchlistUpdate.Refresh)
            watchListUiEvents.onNext(WatchListUiEvent.SavePosition)
        }
    }

    override fun onSetDefaultResult(uiModel: UiModel<Pair<Boolean, Int>>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiModel.ErrorState) {
            errorLogger.logError("customwatchlist","Watchlist/Update",uiModel.error)
            showMessage(ErrorMapper.toAppError(uiModel.error).getMessage(requireContext()))
        }
        if (uiModel is UiModel.SuccessState) {
            // The data is (isDefault, watchlistId).
            val (isDefault, watchlistId) = uiModel.data
            // The old default is looked up before any flag changes. Example: with A as default and
            // B not, (true, B.id) unsets A, sets B, shows B's name and sends Refresh. (false,
            // B.id) only refreshes B.
            val previousDefault = items.firstOrNull { it.watchlist.isDefault }
            val watchlist = items.firstOrNull { it.watchlist.id == watchlistId }
            if (isDefault) {
                // Unset the previous default
                previousDefault?.setDefault(false)
                watchlist?.setDefault(true)
                showMessage(
                    getString(
                        R.string.wl_msg_set_default_custom_watchlist,
                        watchlist!!.watchlist.name
                    )
                )
                watchlistModifiedSubject.onNext(WatchlistUpdate.Refresh)
                return
            }
            watchlist?.refresh()
        }
    }

    override fun onWatchlistResult(uiModel: UiModel<List<Watchlist>>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiModel.SuccessState) {
            // Each load replaces the whole list, and each watchlist is wrapped with the shared
            // event subject and long-click listener.
            section.clear()
            items.clear()
            items += uiModel.data.map { WatchItem(it, this,manageWatchUiEvents,longClickListener) }
            section.setItems(items)
            updateEmptyState()
        }
    }

    /** Shows the create button below five watchlists, the note otherwise */
    fun updateEmptyState() {
        // This runs after every change to the list. With 4 items the button shows and the note is
        // hidden; with 5 or more it is the reverse.
        val showCreate = items.size < 5
        binding.btnCreateWatchlist.isVisible = showCreate
        binding.tvNote.isVisible = !showCreate
    }

    override fun observeWatchlistModifications(): Observable<WatchlistUpdate.WatchlistModified> {
        return watchlistModifiedSubject.ofType(WatchlistUpdate.WatchlistModified::class.java)
    }

    override fun observeWatchlistSwitched(): Observable<WatchlistUpdate.WatchlistSwitched> {
        return watchlistModifiedSubject.ofType(WatchlistUpdate.WatchlistSwitched::class.java)
    }

    /**
     * The dragging flag is ignored, so any drag-state change shows progress.
     */
    override fun onDragStateChanged(dragging: Boolean) {
        watchlistModifiedSubject.onNext(WatchlistUpdate.ShowProgress(true))
    }

    override fun getWatchlistPositions(): List<WatchlistPosition> {
        // Positions are list indices. For example, items [X, Y, Z] become (X.id, 0), (Y.id, 1) and
        // (Z.id, 2).
        return items.mapIndexed { index, watchItem ->
            WatchlistPosition(
                id = watchItem.watchlist.id,
                position = index
            )
        }
    }
    /**
     * Each observer filters the shared subject down to one IndicesUiEvent subtype.
     */
    override fun observeDragReorders(): Observable<IndicesUiEvent.Reorder> =
        manageWatchUiEvents.ofType(IndicesUiEvent.Reorder::class.java)

    override fun observeDeletes(): Observable<IndicesUiEvent.Delete> =
        manageWatchUiEvents.ofType(IndicesUiEvent.Delete::class.java)

    override fun observeAdds(): Observable<IndicesUiEvent.Add> =
        manageWatchUiEvents.ofType(IndicesUiEvent.Add::class.java)

    override fun observeEdits(): Observable<IndicesUiEvent.Edit> =
        manageWatchUiEvents.ofType(IndicesUiEvent.Edit::class.java)


    /**
     * Emits Unit on each tap of the create button.
     */
    override fun observeCreateClicks(): Observable<Unit> {
        return binding.btnCreateWatchlist.clicks()
    }

    override fun showCreateDialog() {
        // The dialog gets no existing watchlists and no position, and its results go to
        // watchListUiEvents, where observeCreateRequests picks up Create.
        AddWatchlistDialog.newInstance(
            emptyArray<Watchlist>(),
            watchPosition = null,
            navTitle = "Create"
        )
            .apply { resultSubject = watchListUiEvents }
            .run {
                // This checks the newly built dialog instance, so the show call is reached for
                // each new instance.
                if(!isAdded){
                    show(this@CustomWatchListFragment.childFragmentManager,"")
                }
            }
    }

    override fun observeCreateRequests(): Observable<WatchListUiEvent.Create> {
        return watchListUiEvents.ofType(WatchListUiEvent.Create::class.java)
    }

    override fun onCreateRequested(uiModel: UiModel<Watchlist>) {
        showProgress(binding.progressBar, uiModel.loading)
        if(uiModel is UiModel.ErrorState){
            errorLogger.logError("customwatchlist","Watchlist/Create",uiModel.error)
            Logger.log("Error Create Watchlist, ${uiModel.error}")
            showMessage(ErrorMapper.toAppError(uiModel.error).getMessage(requireContext()))
        }
        if(uiModel is UiModel.SuccessState){
            val watchlist = uiModel.data
            // When the new watchlist is the default, every existing item is unset first, so only
            // the new one is marked.
            if (watchlist.isDefault) {
                items.forEach { it.setDefault(false) }
            }
            // The new item is appended at the end, so its reported position is items.size - 1.
            items += WatchItem(watchlist, this,manageWatchUiEvents,longClickListener)
            section.setItems(items)
            updateEmptyState()
            watchlistModifiedSubject.onNext(WatchlistUpdate.WatchlistCreated(watchlist))
        }
    }

    override fun removeItem(watchlistId: Int) {
        // Removes only the first matching id; an unknown id removes nothing, but the section and
        // empty state are still refreshed.
        items.firstOrNull{it.watchlist.id == watchlistId}?.let(items::remove)
        section.setItems(items)
        updateEmptyState()
    }

    override fun observeUpdateWatchlist(): Observable<WatchListUiEvent.SavePosition> {
        return watchListUiEvents.ofType(WatchListUiEvent.SavePosition::class.java)
    }
}
