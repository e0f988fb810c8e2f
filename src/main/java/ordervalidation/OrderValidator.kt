package ordervalidation

import com.calrirex.mobile.data.value.PlaceOrderFormData
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject

/**
 * Puts an order in the form the exchange takes: a market order carries no price, a limit price
 * goes to the nearest tick of the scrip, and a disclosed quantity never exceeds the order's.
 */
class OrderValidator @Inject constructor() {

    fun validate(order: PlaceOrderFormData): PlaceOrderFormData {
        val price = if (order.orderType.isMarket) 0f else toTick(order.price, order.scrip.tickSize)
        val trigger = if (order.orderType.isStopLoss) toTick(order.triggerPrice, order.scrip.tickSize) else 0f
        val disclosed = order.disclosedQuantity?.takeIf { it.quantity <= order.quantity.quantity }
        return order.copy(price = price, triggerPrice = trigger, disclosedQuantity = disclosed)
    }

    private fun toTick(price: Float, tick: BigDecimal): Float {
        if (tick.signum() <= 0) return price
        return BigDecimal(price.toString()).divide(tick, 0, RoundingMode.HALF_UP).multiply(tick).toFloat()
    }
}
