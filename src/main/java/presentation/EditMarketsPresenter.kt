/*
 * start subscribes the sheet's streams and starts the index load, and stop cancels both groups of
 * subscriptions. The view's RxJava 2 streams go into disposables. The API's RxJava 3 Singles run
 * through deliver and go into loads. The loaded list is kept in listed, so save can put the ticked
 * indices in the server's order before it sends their scrip codes.
 */
package presentation

import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.home_ui.editmarkets.CurrentSelectionModel
import indices.IndianItem
import indices.SelectionResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import keyindices.KeyIndicesApi
import selectionitems.SelectionRow
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * The edit-markets sheet's logic: it lists the indices the user may choose, those shown now
 * ticked, on the tab they belong to; at most [MAX_CHOSEN] may be ticked. Done keeps the ticked
 * ones, in the list's order, on the server; Default gives the broker's choice back.
 */
class EditMarketsPresenter @Inject constructor(
    private val view: EditMarketsView,
    private val api: KeyIndicesApi,
    private val userManager: UserManager,
    private val arguments: Bundle,
    private val analyticsHelper: AnalyticsHelper
) {
    /** The sheet's analytics events. */
    val actions: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    private val disposables = CompositeDisposable()
    /**
     * An RxJava 3 composite, because the API returns RxJava 3 Singles, which the RxJava 2
     * composite cannot hold.
     */
    private val loads = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * Stays empty until keyIndices succeeds. A Done tap before that finds nothing chosen and shows
     * the error.
     */
    private var listed: List<IndianItem> = emptyList()

    fun start() {
        disposables.addAll(
            actions.subscribe { analyticsHelper.logEvent(it.name, bundleOf("page" to "EditMarkets")) },
            view.anyEvents().subscribe { item ->
                val adding = item is SelectionRow && !item.selected
                // The cap blocks only new ticks. With 5 already ticked, tapping an unticked row
                // passes Unit, but tapping a ticked row still passes the row so it can be
                // unticked. Items that are not SelectionRow always pass through.
                view.onItemSelected(if (adding && view.getTabState().selected.size >= MAX_CHOSEN) Unit else item)
            },
            view.tabSelections().subscribe { view.onTabChanged(it) },
            view.doneClicks().subscribe { save() },
            view.defaultClicks().subscribe { api.reset(clientCode()).map { it.get("message").asString }.deliver(view::onSubmitResult) },
        )
        // The single-argument getParcelable is deprecated, so the warning is silenced here.
        @Suppress("DEPRECATION")
        val current = arguments.getParcelable<CurrentSelectionModel>("currentSelection")
        // The tab defaults to the first tab when no current selection was passed. The pre-ticked
        // indices default to an empty list.
        api.keyIndices(clientCode()).map { data ->
            SelectionResult(
                current?.currentTab ?: TabMapper.TABS.first(),
                data.available.map { IndianItem(it.exchangeCode, it.scripCode, it.symbol) }.also { listed = it },
                emptyList(), emptyList(), current?.indianIndices.orEmpty()
            )
        }.deliver(view::onModelResult)
    }

    fun stop() {
        disposables.clear()
        loads.clear()
    }

    private fun save() {
        val ticked = view.getTabState().selected
        // Filtering listed, not the ticked set, keeps the server's order. For example, if the list
        // holds A, B, C and B and A are ticked, the server gets A, B.
        val chosen = listed.filter { it in ticked }
        // An empty choice never reaches the server. The view gets an error state at once.
        if (chosen.isEmpty()) {
            view.onSubmitResult(UiState.ErrorState(IllegalArgumentException("Choose at least one index")))
            return
        }
        // The server's reply is reduced to its "message" string for onSubmitResult.
        api.save(clientCode(), mapOf("scripCodes" to chosen.map { it.scripCode })).map { it.get("message").asString }.deliver(view::onSubmitResult)
    }

    /**
     * A logged-out user gets an empty code instead of a call into userManager.
     */
    private fun clientCode() = if (userManager.isLoggedIn()) userManager.clientCode() else ""

    /**
     * Renders LoadingState at once on the calling thread. The Single then runs on the io
     * scheduler, and its success or error is rendered on the main thread.
     */
    private fun <T : Any> Single<T>.deliver(render: (UiState<T>) -> Unit) {
        render(UiState.LoadingState)
        // Adding the subscription to loads lets stop cancel a request that is still running.
        loads.add(subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ render(UiState.SuccessState(it)) }, { render(UiState.ErrorState(it)) }))
    }

    private companion object {
        const val MAX_CHOSEN = 5
    }
}
