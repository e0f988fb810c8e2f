package orderstatus

import interactive.OrderUpdate
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The order and trade notices that reach the app other than through the order channel (the
 * broker's push notices of an order's status), for the screens that refresh on them.
 */
@Singleton
class OrderStatusReceiver @Inject constructor() {
    private val orders = PublishSubject.create<OrderUpdate>()
    private val statuses = PublishSubject.create<OrderUpdate>()
    private val trades = PublishSubject.create<OrderUpdate>()

    fun orderUpdates(): Observable<OrderUpdate> = orders

    fun orderStatusUpdates(): Observable<OrderUpdate> = statuses

    fun tradeUpdates(): Observable<OrderUpdate> = trades
}
