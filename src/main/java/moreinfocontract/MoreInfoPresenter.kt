package moreinfocontract

import cs0.Broadcaster
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import navigation.PlaceOrderNavigator
import quotedata.QuoteRepository
import scrip.SymbolScripInfo

/**
 * Runs the stock details page of [symbolScripInfo]: its live price in the header while the page
 * is up, and the menu's adding the scrip to the default watchlist and setting a price alert on it.
 */
class MoreInfoPresenter @Inject constructor(
    private val view: MoreInfoView,
    private val symbolScripInfo: SymbolScripInfo,
    private val broadcaster: Broadcaster,
    private val repository: QuoteRepository,
    private val navigator: PlaceOrderNavigator
) {
    private val disposables = CompositeDisposable()
    private val request = symbolScripInfo.scripInfo.toBroadcastRequest()

    fun attach() {
        val key = broadcaster.subscribeRequest(request)
        broadcaster.responses().filter { it.key == key }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.onTickUpdate(it.quote) }.addTo(disposables)
        // A failed add is shown and the menu stays ready for another.
        view.watchlistEvents().flatMap {
            repository.addToDefaultWatchlist(symbolScripInfo.scripInfo.exchangeCode, symbolScripInfo.scripInfo.scripCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(view::showError).onErrorResumeNext(Observable.empty())
        }.subscribe { view.showMessage("Added to $it") }.addTo(disposables)
        view.priceAlertEvents().subscribe { navigator.setAlert(request.scripInfo) }.addTo(disposables)
    }

    fun detach() {
        broadcaster.cancelRequest(request)
        disposables.clear()
    }
}
