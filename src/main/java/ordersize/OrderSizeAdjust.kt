package ordersize

import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.decrementLots
import com.calrirex.trading.core.trade.decrementQuantity
import com.calrirex.trading.core.trade.incrementLots
import com.calrirex.trading.core.trade.incrementQuantity

/** The form's steppers: one lot up or down, counted as a quantity or as lots. */
object OrderSizeAdjust {
    fun incrementQuantity(size: OrderSize): OrderSize = size.incrementQuantity()
    fun decrementQuantity(size: OrderSize): OrderSize = size.decrementQuantity()
    fun incrementLot(size: OrderSize): OrderSize = size.incrementLots()
    fun decrementLot(size: OrderSize): OrderSize = size.decrementLots()
}
