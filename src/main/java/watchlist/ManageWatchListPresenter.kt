package watchlist

import androidx.core.os.bundleOf
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Runs the manage-watchlists pager: a change on one page makes the pages reload, and leaving tells
 * the watchlist page ("manageWatchlist") whether any watchlist was changed or moved.
 */
class ManageWatchListPresenter @Inject constructor(private val view: ManageWatchListView) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.getEventObservable()
            .subscribe { view.closeScreen(bundleOf("manageWatchlist" to (it.modified || it.reordered))) }
            .addTo(disposables)
        view.getWatchlistModifiedObservable().subscribe { view.requestRefresh() }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
