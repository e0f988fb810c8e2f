package interactive

import ad0.PlaceOrderRepository
import com.calrirex.mobile.data.value.OrderRequestValues
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import convertposition.ConvertPositionRequest
import convertresult.ConvertResult
import io.reactivex.subjects.PublishSubject
import tradingdata.TradingReportApi
import user.UserManager

/**
 * The order actions the reports send once the order channel is up: cancels (one, or a batch one
 * after the other), orders placed in a batch and position conversions. Order outcomes come back as
 * order updates.
 */
class PlaceOrderService(
    private val repository: PlaceOrderRepository,
    private val reportApi: TradingReportApi,
    private val userManager: UserManager
) {
    private val convertResults = PublishSubject.create<ConvertResult>()

    /** The outcome of each position conversion sent. */
    fun convertResults(): Observable<ConvertResult> = convertResults

    /** Sends the conversion; its outcome comes to [convertResults]. */
    fun convertPosition(request: ConvertPositionRequest) {
        reportApi.convertPosition(
            userManager.clientCode(), mapOf(
                "exchangeCode" to request.scrip.exchangeCode, "scripCode" to request.scrip.scripCode,
                "fromProduct" to request.fromProduct.id, "toProduct" to request.toProduct.id, "quantity" to request.quantity
            )
        ).map { ConvertResult(ConvertResult.Status.SUCCESS, it.get("message")?.asString.orEmpty()) }
            .onErrorReturn { ConvertResult(ConvertResult.Status.FAILED, it.message.orEmpty()) }
            .subscribeOn(Schedulers.io())
            .subscribe(convertResults::onNext)
    }

    /** Cancels the order of [values]; a refusal is only logged, the order book shows the order as it is. */
    fun cancel(values: OrderRequestValues) {
        cancelOne(values).subscribeOn(Schedulers.io()).subscribe({}, { Logger.e(it, "Cancel refused") })
    }

    /** Cancels the orders one after the other; each is passed on once cancelled. */
    fun cancelBatch(items: List<OrderRequestValues>): Observable<OrderRequestValues> =
        Observable.fromIterable(items).concatMap { cancelOne(it) }.subscribeOn(Schedulers.io())

    /** Places the orders one after the other; each is passed on once placed. */
    fun placeOrders(orders: List<OrderRequestValues>): Observable<OrderRequestValues> =
        Observable.fromIterable(orders).concatMap { order -> repository.placeOrder(order).map { order } }.subscribeOn(Schedulers.io())

    private fun cancelOne(values: OrderRequestValues): Observable<OrderRequestValues> =
        repository.cancelOrder(values.orderValue?.orderID.orEmpty()).map { values }
}
