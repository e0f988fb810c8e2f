/*
 * Subscribes once to the page's event streams and turns each into a repository call whose result
 * goes back to the view as loading, success or error. Every subscription shares one
 * CompositeDisposable. loadWatchlists must run first because it starts the listening, and dispose
 * clears everything so the next load subscribes again.
 */
package customwatch

import events.IndicesUiEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uistate.UiState
import watchlistdomain.WatchlistRepository

/**
 * Runs the custom watchlists page: lists the customer's own watchlists (not the demat holdings nor
 * the index lists), creates one (the server refuses a sixth watchlist and an empty name), deletes
 * one once the customer confirms, saves a dragged order and makes one the default.
 */
class CustomWatchPresenter @Inject constructor(
    private val view: CustomWatchListView,
    private val repository: WatchlistRepository
) {
    private val disposables = CompositeDisposable()
    /**
     * Guards against subscribing to the view twice, since loadWatchlists runs again on every
     * modification or switch.
     */
    private var listening = false

    fun loadWatchlists() {
        listen()
        view.onWatchlistResult(UiState.LoadingState)
        repository.names().map { lists -> lists.filter { it.isEditable && !it.isIndex } }
            .call { view.onWatchlistResult(it) }
    }

    private fun listen() {
        if (listening) return
        listening = true
        view.observeCreateClicks().subscribe { view.showCreateDialog() }.addTo(disposables)
        view.observeCreateRequests().subscribe { view.onCreateRequested(UiState.LoadingState); repository.create(it.name).call { r -> view.onCreateRequested(r) } }
            .addTo(disposables)
        // An unconfirmed delete only asks the view to confirm; the repository is called only when
        // the event comes back confirmed.
        view.observeDeletes().subscribe { event ->
            if (!event.confirmed) view.confirmDelete(event.watchlist)
            else {
                view.onDeleteResult(UiState.LoadingState)
                repository.deleteWatchlist(event.watchlist.id).map { event.watchlist }.call { view.onDeleteResult(it) }
            }
        }.addTo(disposables)
        view.observeEdits().subscribe { event ->
            view.onSetDefaultResult(UiState.LoadingState)
            // Success carries true paired with the id of the value that setDefault emits.
            repository.setDefault(event.watchlist.id).map { true to it.id }.call { view.onSetDefaultResult(it) }
        }.addTo(disposables)
        view.observeDragReorders().subscribe {
            view.onDragStateChanged(true)
            view.onSavePositionResult(UiState.LoadingState)
            repository.saveWatchlistPositions(view.getWatchlistPositions()).call { r -> view.onSavePositionResult(r) }
        }.addTo(disposables)
        // A modification or a switch reloads the list; on that reload listen returns early, so no
        // stream is subscribed twice.
        Observable.merge(view.observeWatchlistModifications(), view.observeWatchlistSwitched())
            .subscribe { loadWatchlists() }.addTo(disposables)
    }

    /**
     * Runs the request on the io scheduler, renders on the main thread and wraps each item or the
     * error in a UiState; the subscription joins disposables, so dispose also cancels requests in
     * flight.
     */
    private fun <T : Any> Observable<T>.call(render: (UiState<T>) -> Unit) {
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ render(UiState.SuccessState(it)) }, { render(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    fun dispose() {
        disposables.clear()
        listening = false
    }
}
