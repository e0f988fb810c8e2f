package quotepager

import androidx.core.os.bundleOf
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Named
import navigation.PlaceOrderNavigator
import quotedata.QuoteRepository
import screen.ScreenNavigator
import uistate.asUiStates

/**
 * Runs the quote page of the scrip it was opened with ([exchangeCode], [scripCode]): its tabs,
 * Buy and Sell, which open the order form on the scrip the current tab has picked, and adding
 * that scrip to the default watchlist.
 */
class QuotePresenter @Inject constructor(
    private val view: QuotePagerListener,
    private val repository: QuoteRepository,
    private val navigator: ScreenNavigator,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int
) {
    private val disposables = CompositeDisposable()

    fun load() {
        repository.quote(exchangeCode, scripCode).asUiStates().subscribe(view::renderQuote).addTo(disposables)
        view.getBuyClicks().subscribe { placeOrder(OrderAction.BUY) }.addTo(disposables)
        view.getSellClicks().subscribe { placeOrder(OrderAction.SELL) }.addTo(disposables)
        view.addWatchlistEvents().flatMap { picked { scrip -> repository.addToDefaultWatchlist(scrip.exchangeCode, scrip.scripCode) } }
            .subscribe({ view.showMessage("Added to $it") }, view::showError).addTo(disposables)
    }

    /** The order form for the scrip the tab has picked, with its lot and tick from its details; nothing while none is picked. */
    private fun placeOrder(action: OrderAction) {
        picked { scrip -> repository.detail(scrip) }.subscribe({ detail ->
            val scrip = EquityScrip(
                detail.scripCode, Exchange.getInstance(detail.exchangeCode), detail.symbol, detail.lotSize, detail.maxLotSize,
                BigDecimal.valueOf(detail.tickSize), OptionType.XX
            )
            navigator.openScreen(PlaceOrderNavigator.PLACE_ORDER, bundleOf("scrip" to scrip, "action" to action.name))
        }, view::showError).addTo(disposables)
    }

    private fun <T : Any> picked(call: (scrip.Scrip2) -> Observable<T>): Observable<T> =
        view.getSelectedScripInfo()?.let {
            call(it).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        } ?: Observable.empty()

    fun clear() = disposables.clear()
}
