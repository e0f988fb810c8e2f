package quotepager

import com.calrirex.trading.core.trade.OrderAction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import navigation.PlaceOrderNavigator
import quotedata.QuoteRepository
import uistate.asUiStates

/**
 * Runs the quote page of the scrip it was opened with ([exchangeCode], [scripCode]): its tabs,
 * Buy and Sell, which open the order form on the scrip the current tab has picked, and adding
 * that scrip to the default watchlist, and setting a price alert on it.
 */
class QuotePresenter @Inject constructor(
    private val view: QuotePagerListener,
    private val repository: QuoteRepository,
    private val navigator: PlaceOrderNavigator,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int
) {
    private val disposables = CompositeDisposable()

    fun load() {
        repository.quote(exchangeCode, scripCode).asUiStates().subscribe(view::renderQuote).addTo(disposables)
        view.getBuyClicks().subscribe { placeOrder(OrderAction.BUY) }.addTo(disposables)
        view.getSellClicks().subscribe { placeOrder(OrderAction.SELL) }.addTo(disposables)
        // A failed add is shown and the menu stays ready for another.
        view.addWatchlistEvents().flatMap {
            picked { scrip -> repository.addToDefaultWatchlist(scrip.exchangeCode, scrip.scripCode) }
                .doOnError(view::showError).onErrorResumeNext(Observable.empty())
        }.subscribe { view.showMessage("Added to $it") }.addTo(disposables)
        view.priceAlertEvents().subscribe {
            view.getSelectedScripInfo()?.let { navigator.setAlert(it.toBroadcastRequest().scripInfo) }
        }.addTo(disposables)
    }

    /** The order form for the scrip the tab has picked; nothing while none is picked. */
    private fun placeOrder(action: OrderAction) {
        view.getSelectedScripInfo()?.let { navigator.placeOrder(it.exchangeCode, it.scripCode, action == OrderAction.BUY) }
    }

    private fun <T : Any> picked(call: (scrip.Scrip2) -> Observable<T>): Observable<T> =
        view.getSelectedScripInfo()?.let {
            call(it).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        } ?: Observable.empty()

    fun clear() = disposables.clear()
}
