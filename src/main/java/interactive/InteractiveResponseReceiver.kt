/*
 * Subscribes to the provider's login failures and order updates, turns each one into a listener
 * call on the main thread, and holds both subscriptions in one composite until dispose clears
 * them.
 */
package interactive

import com.calrirex.trading.core.trade.OrderStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import market.OrderStatus as FailureReason

/**
 * Hands what the order channel tells to [listener] on the main thread, from [register] until
 * [dispose]: a refused login, a rejected order, a traded one.
 */
class InteractiveResponseReceiver @Inject constructor(
    private val listener: InteractiveListener,
    private val provider: InteractiveProvider
) {
    private val disposables = CompositeDisposable()

    fun register() {
        provider.loginFailures().observeOn(AndroidSchedulers.mainThread())
            .subscribe { (message, subCode) -> listener.handleLoginFailure(true, message, subCode) }.addTo(disposables)
        // Subscribing here connects the channel when the user is logged in; only Rejected and
        // Traded updates reach the listener, and Partial or other statuses pass nothing on.
        provider.orderStatusEvents().observeOn(AndroidSchedulers.mainThread()).subscribe { update ->
            when (update.status) {
                OrderStatus.Rejected -> listener.onOrderFailure(1, "Order ${update.orderId} was rejected.", 0, FailureReason.REJECTED.code, "")
                OrderStatus.Traded -> listener.showTradeConfirmation("Order ${update.orderId}: ${update.tradedQuantity} traded at ${update.price}.")
                else -> Unit
            }
        }.addTo(disposables)
    }

    /**
     * clear, unlike dispose, leaves the composite usable, so register can be called again
     * afterwards.
     */
    fun dispose() = disposables.clear()
}
