package ordertradebook

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.ProductType

/** A net position: today's trades with what was carried from earlier days ([carryQuantity] at [carryPrice]). */
data class NetPosition(
    override val positionId: String,
    override val scrip: ScripInfo,
    override val symbol: String,
    override val productType: ProductType,
    override val buyQuantity: Int,
    override val sellQuantity: Int,
    override val buyPrice: Double,
    override val sellPrice: Double,
    override val lotSize: Int,
    override val tickSize: Double,
    override val isOption: Boolean,
    val buyValue: Double,
    val sellValue: Double,
    val carryQuantity: Int,
    val carryPrice: Double
) : Position()
