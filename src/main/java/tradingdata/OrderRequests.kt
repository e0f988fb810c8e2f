package tradingdata

import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import java.math.BigDecimal

/** The order form data the reports send for an order of theirs (a cancel, a modify, a square-off). */
object OrderRequests {

    fun form(
        exchangeCode: Int, scripCode: Int, symbol: String, lotSize: Int, tickSize: Double, action: OrderAction,
        quantity: Int, price: Double, triggerPrice: Double, orderType: OrderType, product: ProductType
    ): PlaceOrderFormData {
        val scrip = EquityScrip(
            scripCode, Exchange.getInstance(exchangeCode), symbol, lotSize, lotSize * MAX_LOTS, BigDecimal.valueOf(tickSize), OptionType.XX
        )
        return PlaceOrderFormData(
            scrip, action, OrderSize.Quantity(quantity, lotSize), null, price.toFloat(), triggerPrice.toFloat(), orderType,
            OrderLife.DAY, 0, product, false, ""
        )
    }

    /** The product of the server's code: "I" intraday, else delivery. */
    fun product(code: String): ProductType = if (code == "I") ProductType.INTRADAY else ProductType.DELIVERY

    private const val MAX_LOTS = 10000
}
