package exitmapping

import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderpreview.ScripData
import com.calrirex.trading.core.trade.Exchange
import exitdata.ExitLeg

/** The closing order as an order row shows it. */
fun ExitLeg.toOrderData() = OrderData(
    optionName = name,
    optionDetail = "$quantity qty",
    scripInfo = ScripData(Exchange.getInstance(exchangeCode), scripCode),
    lotSize = lotSize,
    action = action,
    latestPrice = price,
    quantity = quantity
)
