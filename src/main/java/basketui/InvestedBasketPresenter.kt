package basketui

import android.os.Bundle
import androidx.core.os.bundleOf
import basketmodel.BasketApi
import basketmodel.BasketLeg
import com.calrirex.mobile.basket.BasketFragment
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import model.FundamentalSection
import schedulers.RxSchedulers
import user.UserManager
import xj.MoneyFormatter
import javax.inject.Inject

/**
 * Loads the customer's holding of the basket its page names (argument "BasketName") and again on
 * each refresh. A square-off first asks about the holdings under surveillance, then how many
 * units to sell; a sale done, the basket loads again. Add more opens the basket to buy more units.
 */
class InvestedBasketPresenter @Inject constructor(
    private val view: InvestedBasketView,
    private val api: BasketApi,
    private val userManager: UserManager,
    private val arguments: Bundle,
    private val pages: PageNavigator
) {
    private val disposables = CompositeDisposable()

    private val basketName: String get() = arguments.getString(ARG_NAME).orEmpty()

    fun start() {
        Observable.just(Unit).mergeWith(view.observeRefreshRequests().map { })
            .switchMap { api.invested(userManager.clientCode(), basketName).compose(RxSchedulers.toUiState()) }
            .subscribe { view.onBasketLoaded(it) }
            .addTo(disposables)

        view.squareOffClicks().subscribe {
            if (view.hasSelectedHoldings()) view.showSurveillanceDialog() else view.showSquareOffDialog(view.getHoldingCount())
        }.addTo(disposables)

        view.observeResults().filter { it }
            .subscribe { view.showSquareOffDialog(view.getHoldingCount()) }
            .addTo(disposables)

        view.observeSquareOffRequests()
            .switchMap { request ->
                api.squareOff(userManager.clientCode(), mapOf("name" to basketName, "quantity" to request.quantity))
                    .map { legs -> Pair(Pair(legs, BasketSummary(request.quantity, legs.sumOf { it.lastPrice * it.quantity })), section(legs)) }
                    .compose(RxSchedulers.toUiState())
            }
            .subscribe { state ->
                view.renderState(state)
                state.onSuccess { view.requestRefresh() }
            }
            .addTo(disposables)

        view.addMoreClicks().subscribe { name ->
            pages.show(BasketFragment().apply { arguments = bundleOf(ARG_NAME to name) }, ADD_MORE)
        }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    /** The legs sold, a line each: quantity at last price. */
    private fun section(legs: List<BasketLeg>) = FundamentalSection(basketName, legs.map {
        FundamentalSection.Row(it.symbol, "${it.quantity} x ${MoneyFormatter.format(it.lastPrice)}")
    })

    companion object {
        const val ARG_NAME = "BasketName"
        private const val ADD_MORE = "basketAddMore"
    }
}
