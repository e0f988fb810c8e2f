package ordersize

import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderSizeFactory
import com.calrirex.trading.core.trade.fromLotsOrNull
import com.calrirex.trading.core.trade.fromQuantityOrNull

/** An order size from a lot count or a quantity; none for zero or less, and a quantity must be whole lots. */
object OrderSizeCalculator {
    fun lotOrderSize(source: OrderSizeFactory, lots: Int): OrderSize? = source.fromLotsOrNull(lots)

    fun quantityOrderSize(source: OrderSizeFactory, quantity: Int): OrderSize? = source.fromQuantityOrNull(quantity)
}
