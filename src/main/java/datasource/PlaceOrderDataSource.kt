package datasource

import ad0.PlaceOrderRepository
import com.calrirex.mobile.data.value.OrderRequestValues
import io.reactivex.Observable
import ordermodel.OrderResponse

/** Places orders one after another, in the order given; the first refusal ends the run. */
class PlaceOrderDataSource(private val repository: PlaceOrderRepository) {

    /** One answer an order placed, then completion once all are. */
    fun placeOrders(orders: List<OrderRequestValues>): Observable<OrderResponse> =
        Observable.fromIterable(orders).concatMap { repository.placeOrder(it) }
}
