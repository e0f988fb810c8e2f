package gi0

import a00.OrderBookOrder
import java.util.Locale

/** How one SIP of the book reads on its card: the scrip, what each instalment buys, the dates and the status. */
class OrderBookCardModel(val order: OrderBookOrder) {

    val title: String get() = order.symbol

    /** "5 shares a month" for a SIP by quantity, "₹1,000.00 a month" for one by amount. */
    val instalment: String get() =
        if (order.quantity > 0) "${order.quantity} shares a month" else String.format(Locale.US, "\u20B9%,.2f a month", order.amount)

    val period: String get() = "${order.startDate} to ${order.endDate}"

    val status: String get() = order.status
}
