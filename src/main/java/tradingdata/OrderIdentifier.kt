package tradingdata

import com.calrirex.trading.core.trade.OrderStatus

/** Which order a report row is: its id, the number the user is shown, and its status. */
data class OrderIdentifier(val id: String, val orderNumber: String, val status: OrderStatus)
