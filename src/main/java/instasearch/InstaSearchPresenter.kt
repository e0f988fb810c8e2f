package instasearch

import android.os.Bundle
import com.calrirex.mobile.R
import dashboard.InstaNavigator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import quotedata.QuoteRepository
import schedulers.RxSchedulers
import screen.ScreenNavigator
import searchcontract.PotDetailPresenter
import uistate.UiState

/**
 * Runs the option search: the scrips last opened from a search at first, the scrips matching the
 * typed text after a pause in typing, their live prices, and the selected row's scrip opened on its
 * quote (and kept in the history).
 */
class InstaSearchPresenter @Inject constructor(
    private val view: InstaSearchView,
    private val repository: QuoteRepository,
    private val screens: ScreenNavigator,
    private val navigator: InstaNavigator
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        loadHistory()
        view.searchTextChanges().map { it.toString() }
            .doOnNext { view.onSearchTextChanged(it) }
            .map { it.trim() }
            .debounce { text -> if (text.isEmpty()) Observable.just(0L) else Observable.timer(SEARCH_PAUSE_MS, TimeUnit.MILLISECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { text -> if (text.isEmpty()) Observable.empty() else results(text) }
            .subscribe { view.showSearchResults(it) }
            .addTo(disposables)
        Observable.merge(view.clearClicks(), view.clearEvents().map { Unit })
            .subscribe { view.onClearRequested() }.addTo(disposables)
        view.backClicks().subscribe { navigator.goBack() }.addTo(disposables)
        view.backEvents()
            .filter { (it as? UiEvent.Query)?.state?.first?.isNotEmpty() ?: true }
            .subscribe { navigator.goBack() }.addTo(disposables)
        view.onBufferedStreamReceived(STREAM_BATCH_MS, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .subscribe({ view.updateStreamingData(it) }, { view.showStreamingState(UiState.ErrorState(it)) })
            .addTo(disposables)
        view.selectEvents().switchMap { event ->
            repository.addSearchHistory(event.details.scrip.exchangeCode, event.details.scrip.scripCode)
                .map { event.details }.onErrorReturnItem(event.details).compose(RxSchedulers.toUiState())
        }.subscribe { state ->
            state.onSuccess { openQuote(it) }
            state.onError { view.showHistory(UiState.ErrorState(it)) }
        }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    /** The scrips last opened from a search; the message above them says whether there are any. */
    fun loadHistory() {
        repository.searchHistory()
            .map { it to if (it.isEmpty()) R.string.quote_search_no_history else R.string.quote_search_history }
            .compose(RxSchedulers.toUiState())
            .subscribe { view.showHistory(it) }
            .addTo(disposables)
    }

    /** Searches [text] again (a failed search's retry); blank text shows nothing new. */
    fun search(text: String) {
        if (text.isEmpty()) return
        results(text).subscribe { view.showSearchResults(it) }.addTo(disposables)
    }

    private fun results(text: String): Observable<UiState<List<PotDetailPresenter>>> =
        repository.search(text).compose(RxSchedulers.toUiState())

    private fun openQuote(details: PotDetailPresenter.Details) = screens.openScreen(QUOTE, Bundle().apply {
        putInt("exchangeCode", details.scrip.exchangeCode)
        putInt("scripCode", details.scrip.scripCode)
    })

    private companion object {
        const val SEARCH_PAUSE_MS = 300L
        const val STREAM_BATCH_MS = 500L
        /** The quote page's id. */
        const val QUOTE = "quote"
    }
}
