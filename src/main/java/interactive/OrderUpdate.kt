package interactive

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.OrderStatus

/** What the order channel tells of one of the user's orders: its new status and how much of it has traded. */
data class OrderUpdate(
    val orderId: String,
    val status: OrderStatus,
    val scrip: ScripInfo,
    val quantity: Int,
    val tradedQuantity: Int,
    val price: Double
)
