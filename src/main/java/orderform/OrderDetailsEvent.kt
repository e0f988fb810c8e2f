package orderform

import com.calrirex.trading.core.trade.OrderSize

/** What the order form's size and price fields tell the page. */
sealed class OrderDetailsEvent {
    object QuantityReset : OrderDetailsEvent()
    object AutoSliced : OrderDetailsEvent()
    object NotSliced : OrderDetailsEvent()
    data class TextChanged(val text: String) : OrderDetailsEvent()
    data class OrderSizeChanged(val orderSize: OrderSize) : OrderDetailsEvent()
}
