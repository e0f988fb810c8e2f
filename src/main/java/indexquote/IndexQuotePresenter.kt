/*
 * Connects the view's event streams to repository loads and sends each result back as a loading,
 * success or error state. attach subscribes to every stream and then loads the quote. The change
 * of each loaded quote is kept, so that once the view reports the data loaded, the tab is picked
 * from that change and the trendline is loaded for the current range. All subscriptions go into
 * one container, which detach clears.
 */
package indexquote

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import quotedata.QuoteRepository
import screen.ScreenNavigator
import uistate.UiState

/**
 * Runs the index quote page of one index ([exchangeCode], [scripCode]): its quote and
 * constituents, its price line over the chosen range (a day at first), following it in the
 * default watchlist, and the notifications page.
 */
class IndexQuotePresenter @Inject constructor(
    private val view: IndexQuoteView,
    private val repository: QuoteRepository,
    private val navigator: ScreenNavigator,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int
) {
    private val disposables = CompositeDisposable()
    /**
     * Range events change this value, and every later trendline load uses it, including the one
     * after a refresh.
     */
    private var range = "1D"
    private var change = 0.0
    /**
     * The earlier trendline load is removed from the container, which disposes it, before a new
     * one starts, so a slow response for an older range cannot replace the newer one.
     */
    private var trendline: Disposable? = null

    fun attach() {
        view.refreshEvents().subscribe { loadQuote() }.addTo(disposables)
        view.dataLoadedEvents().subscribe {
            view.onTabChanged(tabFor(change))
            loadTrendline()
        }.addTo(disposables)
        view.chartRangeEvents().subscribe {
            range = it.range
            loadTrendline()
        }.addTo(disposables)
        view.watchlistEvents().subscribe { addToWatchlist() }.addTo(disposables)
        view.notificationClicks().subscribe { navigator.openScreen("Notification") }.addTo(disposables)
        loadQuote()
    }

    fun detach() = disposables.clear()

    private fun loadQuote() {
        repository.indexDetail(exchangeCode, scripCode).doOnNext { change = it.change }
            .states().subscribe(view::onQuoteUpdate).addTo(disposables)
    }

    private fun loadTrendline() {
        trendline?.let(disposables::remove)
        trendline = repository.indexTrendline(exchangeCode, scripCode, range).states().subscribe(view::onTrendlineChanged).addTo(disposables)
    }

    private fun addToWatchlist() {
        repository.addToDefaultWatchlist(exchangeCode, scripCode).states().subscribe { state ->
            state.onSuccess { view.showMessage("Added to $it") }
            state.onError(view::showError)
        }.addTo(disposables)
    }

    /**
     * Emits LoadingState first, runs the work on the io scheduler and delivers on the main thread;
     * an error turns into one ErrorState and ends the stream.
     */
    private fun <T : Any> Observable<T>.states(): Observable<UiState<T>> =
        map<UiState<T>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .startWith(UiState.LoadingState)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * tabFor example: a change of 0.0 opens on gainers and a change of -0.1 opens on losers.
     */
    companion object {
        /** A rising index opens on its gainers, a falling one on its losers. */
        fun tabFor(change: Double) = if (change >= 0) TabType.GAINERS else TabType.LOSERS
    }
}
