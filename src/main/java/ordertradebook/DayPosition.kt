package ordertradebook

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.ProductType

/** A day position: today's trades of a scrip under one product. */
data class DayPosition(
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
    override val isOption: Boolean
) : Position()
