package mapper

import com.calrirex.mobile.insta_option_ui.api.StrategyDetail
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import dz.BroadcastRequest
import java.util.Locale
import javax.inject.Inject
import ordermodel.OrderPreviewData

/** Turns the server's option data into what the dashboard's rows and the order preview show. */
class InstaUiMapper @Inject constructor() {

    fun scrip(exchangeCode: Int, scripCode: Int) = ScripInfo(Exchange.getInstance(exchangeCode), scripCode)

    fun request(exchangeCode: Int, scripCode: Int) = BroadcastRequest(scrip(exchangeCode, scripCode))

    /** A price with two decimals, as the rows show it. */
    fun price(value: Double): String = String.format(Locale.US, "%.2f", value)

    /** The strategy as the order preview takes it: the entry price is the net premium a share. */
    fun toPreview(detail: StrategyDetail) = OrderPreviewData(
        optionId = detail.strategyId,
        scripInfo = OrderPreviewData.StrategyInfo(detail.symbol, detail.netPremium, detail.lotSize, detail.legs.size > 1),
        isMarketOpen = detail.isMarketOpen,
        targetPrice = (detail.maxProfit ?: 0.0).toFloat(),
        entryPrice = detail.netPremium.toFloat(),
        limitPrice = detail.netPremium.toFloat(),
        legs = detail.legs.map {
            OrderPreviewData.Leg(it.name, scrip(it.exchangeCode, it.scripCode), OrderAction.valueOf(it.action))
        }
    )
}
