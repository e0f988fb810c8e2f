/*
 * Loads the index lists, splits them by exchange code, and follows or unfollows one index for each
 * tap. start subscribes to the tap stream and the watchlist-changed stream, so any watchlist
 * change reported by the view reloads the lists. Each load and each toggle shows loading first,
 * then success or error on the main thread.
 */
package indiceslist

import events.WatchlistUpdate
import indicesmodel.IndexInfo
import indicesmodel.IndicesData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uistate.UiState
import watchlistdomain.WatchlistRepository

/**
 * Runs the index lists page: loads the index lists by exchange, follows one as a new watchlist
 * (the server refuses it past five watchlists) or deletes the watchlist that follows it.
 */
class IndicesPresenter @Inject constructor(
    private val view: IndicesView,
    private val repository: WatchlistRepository
) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.uiEventStream.subscribe { toggle(it.index) }.addTo(disposables)
        view.observeWatchlistModified.subscribe { load() }.addTo(disposables)
        load()
    }

    fun load() {
        view.onIndicesLoaded(UiState.LoadingState)
        // A followed index carries its watchlist id as its id; exchange code 0 fills nse, 1 fills
        // bse, and any other code fills other.
        repository.indices().map { list ->
            val infos = list.map { IndexInfo(it.watchlistId ?: it.indexId, it.indexId, it.name, it.watchlistId != null) to it.exchangeCode }
            IndicesData(
                infos.filter { it.second == 0 }.map { it.first },
                infos.filter { it.second == 1 }.map { it.first },
                infos.filter { it.second !in 0..1 }.map { it.first }
            )
        }.call { view.onIndicesLoaded(it) }
    }

    private fun toggle(index: IndexInfo) {
        view.onWatchlistUpdated(UiState.LoadingState)
        // A followed index deletes the watchlist whose id matches its id, and if none matches,
        // first throws and the view gets an error state; an index not yet followed asks the server
        // to follow it by index id.
        val update: Observable<WatchlistUpdate> = if (index.added) {
            repository.names().flatMap { lists ->
                val watchlist = lists.first { it.id == index.id }
                repository.deleteWatchlist(watchlist.id).map { WatchlistUpdate.WatchlistDeleted(watchlist) }
            }
        } else {
            repository.followIndex(index.indexId).map { WatchlistUpdate.WatchlistAdded(it) }
        }
        update.call { view.onWatchlistUpdated(it) }
    }

    /**
     * Runs on the io scheduler and renders on the main thread; an error renders as one ErrorState.
     */
    private fun <T : Any> Observable<T>.call(render: (UiState<T>) -> Unit) {
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ render(UiState.SuccessState(it)) }, { render(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    fun stop() = disposables.clear()
}
