package convertposition

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.ProductType

/** Moving a position's [quantity] of [scrip] from [fromProduct] to [toProduct]. */
data class ConvertPositionRequest(
    val scrip: ScripInfo,
    val fromProduct: ProductType,
    val toProduct: ProductType,
    val quantity: Int,
    val transactionType: OrderAction
)
