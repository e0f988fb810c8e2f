package preview

import ad0.PlaceOrderRepository
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.OrderSize
import cs0.Broadcaster
import dz.BroadcastRequest
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import javax.inject.Inject
import logging.Logger
import navigation.PlaceOrderNavigator
import ordermodel.OrderResponse
import schedulers.RxSchedulers
import streaming.OrderFailure
import uistate.UiState

/**
 * The order preview: shows the order and the scrip's live price, opens its depth, and on submit
 * sends the order (a modify once the user is verified). An order above the exchange's largest
 * goes in slices; a refusal for margin offers the margin pledge; a placed order shows its result.
 */
class PlaceOrderPreviewPresenter @Inject constructor(
    private val view: PlaceOrderPreviewView,
    private val input: OrderInput,
    private val repository: PlaceOrderRepository,
    private val broadcaster: Broadcaster,
    private val navigator: PlaceOrderNavigator
) {
    private val disposables = CompositeDisposable()
    private val schedulers = RxSchedulers.DEFAULT
    private val scrip = input.details.getScrip()
    private val priceRequest = BroadcastRequest(ScripInfo(scrip.exchange, scrip.code))

    fun attach() {
        view.bindOrderSummary(input)
        // A fresh order refused for margin may pledge holdings; a modify only tells the shortfall.
        view.setConsumeResult(input !is ModifyOrderInput)
        val key = broadcaster.subscribeRequest(priceRequest)
        disposables.addAll(
            broadcaster.responses().filter { it.key == key }.observeOn(schedulers.main).subscribe(view::bindStreamingData),
            view.depthClicks().subscribe { view.showAskBid(scrip) },
            view.submitClicks().subscribe { submit() },
            view.observeModifyResult().subscribe { send() },
            view.observeOrderResult().subscribe { onPlaced(it.response) }
        )
    }

    fun detach() {
        broadcaster.cancelRequest(priceRequest)
        disposables.clear()
    }

    private fun submit() {
        val slices = slices(input.details, scrip.maxLotSize.toLong() * scrip.lotSize)
        when {
            slices.size > 1 -> view.showOrderExecution(slices)
            input is ModifyOrderInput -> view.subscribeValidation()
            else -> send()
        }
    }

    private fun send() {
        val (product, quantity, _) = view.buildOrderLabels(input)
        Logger.log("Sending order: $product, modify quantity $quantity")
        view.showProgress()
        view.markPendingResult()
        disposables.add(
            repository.placeOrder(input.details)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .subscribe({ view.onModifyResult(UiState.SuccessState(placedMessage(it) to it)) }, ::onFailure)
        )
    }

    private fun onFailure(error: Throwable) = when {
        error is ServiceFailureException && error.code == INSUFFICIENT_MARGIN -> view.showErrorMessage(error.errorMessage)
        error is ServiceFailureException -> view.onBackendFailure(OrderFailure(error.errorMessage))
        error is IOException -> {
            view.hideProgress()
            view.showCheckConnection()
        }
        else -> view.onModifyResult(UiState.ErrorState(error))
    }

    /** An order the exchange has not yet confirmed offers to look its status up; others show their result. */
    private fun onPlaced(response: OrderResponse) {
        if (!view.shouldConsumeResult()) return
        if (response.status == STATUS_SENT) view.showOrderTimeout { if (it) checkStatus(response.orderId) }
        else navigator.showOrderResult(response)
    }

    private fun checkStatus(orderId: String) {
        view.showProgress()
        disposables.add(
            repository.orderStatus(orderId)
                .map<UiState<OrderResponse>> { UiState.SuccessState(it) }
                .onErrorReturn { UiState.ErrorState(it) }
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .subscribe { state ->
                    view.onOrderStatusUpdate(state)
                    state.onSuccess { onPlaced(it) }
                }
        )
    }

    private fun placedMessage(response: OrderResponse) =
        if (input is ModifyOrderInput) "Order ${response.orderId} modified" else "Order ${response.orderId} placed"

    companion object {
        const val INSUFFICIENT_MARGIN = "INSUFFICIENT_MARGIN"
        private const val STATUS_SENT = 1

        /**
         * The order in slices of at most [maxQuantity] (whole lots), the last taking the rest; an
         * order within the limit, or a scrip without one, stays whole.
         */
        fun slices(values: OrderRequestValues, maxQuantity: Long): List<OrderRequestValues> {
            val form = values.placeOrderData
            val total = form.quantity.quantity
            if (maxQuantity <= 0 || total <= maxQuantity) return listOf(values)
            val lotSize = form.quantity.lotSize
            val step = (maxQuantity / lotSize * lotSize).toInt()
            return (0 until total step step).map { start ->
                val size = minOf(step, total - start)
                val quantity = if (form.quantity is OrderSize.Lots) OrderSize.Lots(size / lotSize, lotSize) else OrderSize.Quantity(size, lotSize)
                values.copy(placeOrderData = form.copy(quantity = quantity))
            }
        }
    }
}
