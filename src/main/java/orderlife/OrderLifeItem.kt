package orderlife

import com.calrirex.trading.core.trade.OrderLife

/** One order validity in the validity spinner; the spinner shows its label. */
data class OrderLifeItem(val orderLife: OrderLife, val label: String) {
    override fun toString() = label
}
