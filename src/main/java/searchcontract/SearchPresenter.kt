package searchcontract

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.quote.search.SearchScripInfo
import exchange.ExchangeItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import quotedata.QuoteRepository
import scrip.Scrip2
import screen.ScreenNavigator
import uistate.UiState

/**
 * Runs the scrip search page: the history at first, the scrips matching the typed text after a
 * pause in typing, their live prices, and what a row asks for: open its quote (kept in the
 * history), add it to or take it out of the watchlist (the one the search was opened from, else the default one), or put it into or out of the stock SIP cart.
 */
class SearchPresenter @Inject constructor(
    private val view: SearchViewContract,
    private val repository: QuoteRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        loadHistory()
        // A retry loads again what the page shows: the results of the text typed, else the history.
        view.refreshEvents().subscribe {
            val text = view.searchText()
            if (text.isEmpty()) loadHistory() else load(repository.search(text)).subscribe { view.renderSearch(it) }.addTo(disposables)
        }.addTo(disposables)
        view.clearClicks().subscribe { view.onClearClicked() }.addTo(disposables)
        view.searchTextChanges().map { it.toString() }
            .doOnNext { view.onTextChanged(it) }
            .map { it.trim() }
            .debounce { text -> if (text.isEmpty()) Observable.just(0L) else Observable.timer(SEARCH_PAUSE_MS, TimeUnit.MILLISECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { text -> if (text.isEmpty()) Observable.empty() else load(repository.search(text)) }
            .subscribe { view.renderSearch(it) }
            .addTo(disposables)
        view.getDataWithTimeout(STREAM_BATCH_MS, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .subscribe { view.onStreamingResponse(it) }
            .addTo(disposables)
        view.selectEvents().subscribe { openQuote(it.details, it.basketId) }.addTo(disposables)
        view.historyEvents().subscribe { openQuote(it.details, 0) }.addTo(disposables)
        view.watchEvents().flatMap { event ->
            load(repository.addToDefaultWatchlist(event.details.scrip.exchangeCode, event.details.scrip.scripCode, view.watchlistSearchData()?.watchlistId)
                .map { SearchScripInfo(event.details.scrip, event.details.scrip.scripCode) to it })
        }.subscribe { view.onWatchlistScripResult(it) }.addTo(disposables)
        view.deleteEvents().flatMap { event ->
            load(repository.deleteFromDefaultWatchlist(event.details.scrip, view.watchlistSearchData()?.watchlistId)
                .map { SearchScripInfo(event.details.scrip, event.details.scrip.scripCode) to it })
        }.subscribe { view.onDeleteScripResult(it) }.addTo(disposables)
        view.scripClickedEvents().subscribe { event ->
            val scrip = event.details.scrip
            if (event.details.isOrderPlaced) {
                load(repository.deleteFromStockSip(listOf(scrip)).map { scrip to it })
                    .subscribe { view.onDeleteScripsResult(it) }.addTo(disposables)
            } else {
                addToStockSip(scrip)
            }
        }.addTo(disposables)
        view.sipEvents().subscribe { event -> event.scrips.forEach { addToStockSip(it) } }.addTo(disposables)
        view.backPressedEvents().map { it.state.first }.filter { it.isNotEmpty() }.subscribe { source ->
            // The page that opened the search reloads what a scrip was added to.
            navigator.goBack(bundleOf((if (source.startsWith("StockSip", true)) "refreshStockSipCart" else "refreshWatchlist") to true))
        }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    private fun loadHistory() {
        load(repository.searchHistory().map { it to if (it.isEmpty()) R.string.quote_search_no_history else R.string.quote_search_history })
            .subscribe { view.renderHistory(it) }
            .addTo(disposables)
    }

    private fun addToStockSip(scrip: Scrip2) {
        load(repository.addToStockSip(scrip).map { ExchangeItem(scrip) to it })
            .subscribe { view.renderAddScrip(it) }.addTo(disposables)
    }

    /** Keeps the scrip in the history and opens its quote (for the basket [basketId], when not 0). */
    private fun openQuote(details: PotDetailPresenter.Details, basketId: Int) {
        repository.addSearchHistory(details.scrip.exchangeCode, details.scrip.scripCode)
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                navigator.openScreen(QUOTE, Bundle().apply {
                    putInt("exchangeCode", details.scrip.exchangeCode)
                    putInt("scripCode", details.scrip.scripCode)
                    if (basketId != 0) putInt("basketId", basketId)
                })
            }
            .addTo(disposables)
    }

    private fun <T> load(call: Observable<T>): Observable<UiState<T>> =
        call.map<UiState<T>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(UiState.LoadingState)

    companion object {
        const val SEARCH_PAUSE_MS = 300L
        const val STREAM_BATCH_MS = 500L
        /** The quote page's id. */
        const val QUOTE = "quote"
        /** The argument naming the watchlist the search adds to ([com.calrirex.mobile.quote.search.WatchlistSearchData]). */
        const val WATCHLIST = "watchlistSearchData"
    }
}
