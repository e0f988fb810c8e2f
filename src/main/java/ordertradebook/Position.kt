package ordertradebook

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.ProductType

/** A position of the positions report: what was bought and sold of a scrip under one product. */
abstract class Position {
    abstract val positionId: String
    abstract val scrip: ScripInfo
    abstract val symbol: String
    abstract val productType: ProductType
    abstract val buyQuantity: Int
    abstract val sellQuantity: Int
    abstract val buyPrice: Double
    abstract val sellPrice: Double
    abstract val lotSize: Int
    abstract val tickSize: Double
    abstract val isOption: Boolean

    /** Quantities of currency contracts are in lots; each lot is this many units. */
    val lotMultiplier: Int get() = lotSize

    /** The net quantity held: bought less sold. */
    val quantity: Int get() = buyQuantity - sellQuantity

    val isOpen: Boolean get() = quantity != 0

    /** The side that holds the position: bought when long, sold when short. */
    val transactionType: OrderAction get() = if (quantity >= 0) OrderAction.BUY else OrderAction.SELL
}
