package ticksize

import com.calrirex.trading.core.AssetType
import java.math.BigDecimal

/** The tick size as the market writes prices: four decimals for currency, two otherwise. */
object TickSizeFormatter {
    fun format(tickSize: BigDecimal, market: AssetType): String = market.getDecimalFormat().format(tickSize)
}
