package basket

import ad0.PlaceOrderRepository
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import basketdetail.BasketDetail
import basketmodel.BasketApi
import basketui.BasketSummary
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.R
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
 * The curated basket its page names (argument "BasketName"): loads it with the ledger balance,
 * keeps the basket value at the live prices times the quantity, reads the ledger again on each
 * refresh, and buys: a quantity of 1 to 999, a value within the ledger (else it offers to add the
 * shortfall), the scrips under surveillance confirmed, then the order; the factsheet on request.
 */
class BasketPresenter @Inject constructor(
    private val view: BasketView,
    private val api: BasketApi,
    private val orders: PlaceOrderRepository,
    private val userManager: UserManager,
    private val arguments: Bundle,
    private val pages: PageNavigator,
    private val context: Context
) {
    private val disposables = CompositeDisposable()

    private val basketName: String get() = arguments.getString(ARG_NAME).orEmpty()

    /** The basket as last loaded. */
    private var detail: BasketDetail? = null

    fun onViewReady() {
        api.detail(userManager.clientCode(), basketName).compose(RxSchedulers.toUiState())
            .subscribe { state ->
                state.onSuccess { detail = it }
                view.renderBasket(state)
                state.onSuccess { showValue() }
            }.addTo(disposables)

        view.observeRefresh().switchMap { orders.availableMargin().compose(RxSchedulers.toUiState()) }
            .subscribe { view.renderLedger(it) }.addTo(disposables)

        Observable.merge(view.qtyTextChanges().map { }, view.observeSelections().map { })
            .subscribe { showValue() }.addTo(disposables)

        view.observeBuyClicks().subscribe { onBuy() }.addTo(disposables)
        view.observeSurveillanceResult().filter { it }.subscribe {
            if (buyStep(quantity(), view.getBasketValue(), view.getAvailableLedger(), view.isRestricted(), false) == BuyStep.PLACE) place() else onBuy()
        }.addTo(disposables)
        view.observeSurveillance().subscribe { view.showSurveillance() }.addTo(disposables)

        Observable.merge(view.observeAddFundClicks(), view.observeAddFund().map { })
            .subscribe { pages.open(FundTransferPages.FUND_TRANSFER, bundleOf()) }.addTo(disposables)
        view.observeFundResults().subscribe {
            view.setShowSuccessOnResume(true)
            view.requestRefresh()
        }.addTo(disposables)
        view.observeFundTransfer().subscribe { view.requestRefresh() }.addTo(disposables)

        view.observePdf().switchMap {
            api.factsheet(basketName).map { it.get("message").asString }.compose(RxSchedulers.toUiState())
        }.subscribe { state ->
            view.renderMessage(state)
            state.onSuccess { view.showMessage(it) }
        }.addTo(disposables)
    }

    fun onViewDestroyed() = disposables.clear()

    private fun quantity(): Int? = view.getQuantityText().trim().toIntOrNull()

    private fun showValue() = view.setBasketValue(basketValue(view.getSelectedBaskets(), quantity() ?: 0))

    private fun onBuy() {
        when (buyStep(quantity(), view.getBasketValue(), view.getAvailableLedger(), view.isRestricted(), view.hasSurveillanceItems())) {
            BuyStep.ENTER_QUANTITY -> view.showMessage(context.getString(R.string.po_msg_enter_qty))
            BuyStep.TOO_MANY -> view.showMessage(context.getString(R.string.app_count_of_invested_baskets_validation_msg))
            BuyStep.RESTRICTED -> view.showMessage(context.getString(R.string.app_basket_restricted_msg))
            BuyStep.ADD_FUNDS -> view.showAddFundConfirmation()
            BuyStep.SURVEILLANCE -> view.showSurveillance()
            BuyStep.PLACE -> place()
        }
    }

    /** Buys the quantity of units; the order's figures, then its message and the ledger read again. */
    private fun place() {
        val basket = detail ?: return
        val units = quantity() ?: return
        var message = ""
        api.buy(userManager.clientCode(), mapOf("name" to basketName, "quantity" to units))
            .doOnNext { message = it.get("message").asString }
            .map { answer ->
                val summary = BasketSummary(answer.get("units").asInt, answer.get("amount").asDouble)
                Pair(Pair(basket, summary), FundamentalSection(basket.info.name, listOf(
                    FundamentalSection.Row(context.getString(R.string.app_basket_units_bought), summary.units.toString()),
                    FundamentalSection.Row(context.getString(R.string.app_basket_amount), MoneyFormatter.format(summary.amount))
                )))
            }
            .compose(RxSchedulers.toUiState())
            .subscribe { state ->
                view.renderBasketSummary(state)
                state.onSuccess {
                    view.showMessage(message)
                    view.requestRefresh()
                }
            }.addTo(disposables)
    }

    /** What a buy tap leads to. */
    enum class BuyStep { ENTER_QUANTITY, TOO_MANY, RESTRICTED, ADD_FUNDS, SURVEILLANCE, PLACE }

    companion object {
        const val ARG_NAME = "BasketName"
        const val MAX_QUANTITY = 999

        /**
         * A buy needs a quantity of 1 to [MAX_QUANTITY] and a customer who may trade; a basket
         * value above the ledger first asks to add funds, and scrips under surveillance are
         * confirmed before the order goes.
         */
        fun buyStep(quantity: Int?, value: Float, ledger: Double, restricted: Boolean, surveillance: Boolean): BuyStep = when {
            quantity == null || quantity < 1 -> BuyStep.ENTER_QUANTITY
            quantity > MAX_QUANTITY -> BuyStep.TOO_MANY
            restricted -> BuyStep.RESTRICTED
            value > ledger -> BuyStep.ADD_FUNDS
            surveillance -> BuyStep.SURVEILLANCE
            else -> BuyStep.PLACE
        }

        /** What [quantity] units of the basket cost at its scrips' last prices. */
        fun basketValue(items: List<BasketItem>, quantity: Int): Float =
            (items.sumOf { it.viewModel().currentValue } * quantity).toFloat()
    }
}
