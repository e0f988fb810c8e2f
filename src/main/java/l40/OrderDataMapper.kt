/*
 * Turns a strategy leg into the order row model used by the confirmation list.
 */
package l40

import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderpreview.ScripData
import com.calrirex.trading.core.trade.OrderAction
import e40.StrategyDetails

/** A trade's leg as an order row shows it. */
object OrderDataMapper {

    /**
     * The side comes from the leg's trade action, and anything that is not a buy becomes SELL. The
     * detail reads "50 qty" for a quantity of 50, and the current price is taken as a Double.
     */
    fun toOrderData(leg: StrategyDetails.Leg) = OrderData(
        optionName = leg.name,
        optionDetail = "${leg.quantity} qty",
        scripInfo = ScripData(leg.scripInfo().exchange, leg.scripCode),
        action = if (leg.trade().action().isBuy()) OrderAction.BUY else OrderAction.SELL,
        latestPrice = leg.currentPrice.toDouble(),
        quantity = leg.quantity
    )
}
