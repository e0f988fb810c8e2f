/*
 * Converts a position row as the server sends it into the app's day or net position. toPosition
 * builds a key, maps the product code and turns total values into average prices. The report name
 * then picks the subclass.
 */
package tradingdata

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import ordertradebook.DayPosition
import ordertradebook.NetPosition
import ordertradebook.Position

/** A position as the server sends it; [lastPrice] is the scrip's price when it was read. */
data class PositionData(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val product: String,
    val buyQuantity: Int,
    val sellQuantity: Int,
    val buyValue: Double,
    val sellValue: Double,
    val carryQuantity: Int,
    val carryPrice: Double,
    val lastPrice: Double,
    val lotSize: Int,
    val tickSize: Double,
    val isOption: Boolean
) {
    /** The position of the report [type] ("Net" or "Day"). */
    fun toPosition(type: String): Position {
        val scrip = ScripInfo(Exchange.getInstance(exchangeCode), scripCode)
        val productType = if (product == "I") ProductType.INTRADAY else ProductType.DELIVERY
        // Joins the exchange code, scrip code and raw product code, e.g. 0-2885-I, so the intraday
        // and delivery rows of one scrip get different ids.
        val id = "$exchangeCode-$scripCode-$product"
        // Average price is value over quantity, e.g. 50000.0 over 100 gives 500.0. A zero quantity
        // gives 0.0 instead of a division by zero.
        val buyPrice = if (buyQuantity == 0) 0.0 else buyValue / buyQuantity
        val sellPrice = if (sellQuantity == 0) 0.0 else sellValue / sellQuantity
        // Any type other than "Day" (case ignored) yields a NetPosition, which also keeps the raw
        // values and the carry quantity and price.
        return if (type.equals("Day", ignoreCase = true)) {
            DayPosition(id, scrip, symbol, productType, buyQuantity, sellQuantity, buyPrice, sellPrice, lotSize, tickSize, isOption)
        } else {
            NetPosition(id, scrip, symbol, productType, buyQuantity, sellQuantity, buyPrice, sellPrice, lotSize, tickSize, isOption,
                buyValue, sellValue, carryQuantity, carryPrice)
        }
    }
}
