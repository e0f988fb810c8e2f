/*
 * Handles the rearrange screen for one watchlist. start wires the view's reorder, save, delete,
 * back and refresh streams. Each repository call runs on the io scheduler and reports on the main
 * thread. Every exit hands back a result bundle, and the deleted flag is kept across calls so that
 * any exit can report whether a scrip left.
 */
package rearrange

import androidx.core.os.bundleOf
import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange
import com.calrirex.mobile.watchlist.scriprearrange.ScripReArrangeInput
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import model.MoveResult
import uistate.UiState
import watchlistdomain.WatchlistRepository

/**
 * Runs the rearrange screen for one watchlist ([input]): a dragged order waits until the back
 * press saves it, a deleted scrip leaves the watchlist at once, and leaving tells the watchlist
 * page what changed ("ScripsReArranged", "ScripsDeleted").
 */
class ScripRearrangePresenter @Inject constructor(
    private val view: ScripRearrangeView,
    private val input: ScripReArrangeInput,
    private val repository: WatchlistRepository
) {
    private val disposables = CompositeDisposable()
    private val watchlistId get() = input.watchlits.id
    /**
     * Becomes true after the first successful delete and stays true; every closeScreen bundle
     * carries it.
     */
    private var deleted = false

    fun start() {
        view.onInputLoaded(input)
        // A reorder only marks the order as unsaved; nothing is written until a save event.
        view.reorderEvents().subscribe { view.onPendingSaveChanged(true) }.addTo(disposables)
        view.saveEvents().subscribe { save() }.addTo(disposables)
        view.deleteEvents().subscribe { event ->
            val scrip = event.scrip
            // A delete event without a scrip closes the screen at once and reports ScripsDeleted
            // as true.
            if (scrip == null) view.closeScreen(bundleOf("ScripsDeleted" to true)) else delete(scrip)
        }.addTo(disposables)
        // Back closes without saving and without a ScripsReArranged key.
        view.backEvents().subscribe { view.closeScreen(bundleOf("ScripsDeleted" to deleted)) }.addTo(disposables)
        view.refreshEvents().subscribe { reload() }.addTo(disposables)
    }

    private fun save() {
        // Rows are sorted by each one's position field, so that field sets the saved order, not
        // the list order.
        val scrips = view.buildDisplayItems().sortedBy { it.position }.map { it.scrip }
        view.onProgressState(UiState.LoadingState)
        repository.saveScripPositions(watchlistId, scrips)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.onProgressState(UiState.SuccessState(it))
                view.onPendingSaveChanged(false)
                // The screen closes only after the save succeeds; on error it stays open and shows
                // the error.
                view.closeScreen(bundleOf("ScripsReArranged" to true, "ScripsDeleted" to deleted))
            }, { view.onProgressState(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    private fun delete(scrip: ScripInfoReArrange) {
        view.onDeleteScripState(UiState.LoadingState)
        repository.deleteScrip(watchlistId, scrip)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                deleted = true
                view.onDeleteScripState(UiState.SuccessState(MoveResult(scrip) to it))
            }, { view.onDeleteScripState(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    private fun reload() {
        view.onProgressState(UiState.LoadingState)
        repository.scrips(watchlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ scrips ->
                view.onProgressState(UiState.SuccessState(""))
                // Replaces only the input's scrip list. Unlike toScripInfoReArrange, it passes the
                // symbol in place of the empty string and the server's position in place of 0.
                view.onInputLoaded(input.copy(tabResponse = scrips.map {
                    ScripInfoReArrange(it.scripCode, it.scripCode, it.exchangeCode, it.symbol, it.symbol, it.position)
                }))
            }, { view.onProgressState(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    fun dispose() = disposables.clear()
}
