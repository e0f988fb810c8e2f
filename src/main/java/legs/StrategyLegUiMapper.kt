package legs

import details.OrderLeg
import com.calrirex.trading.core.trade.OrderAction
import e40.StrategyDetails
import scrips.ActionScrip
import javax.inject.Inject

/** Turns a strategy's ordered legs into legs on screen, and back. */
class StrategyLegUiMapper @Inject constructor() {

    fun toLeg(leg: OrderLeg, strategyName: String?): StrategyLeg =
        StrategyLeg(StrategyLeg.Instrument(strategyName, leg.transactionType, leg.scrip), StrategyLeg.Quote(leg.premium), leg.name)

    fun toOrderLeg(leg: StrategyLeg) = OrderLeg(leg.displayName, leg.instrument.scrip, leg.instrument.transactionType, leg.quote.ltp)

    /** A placed trade's legs (of trade [strategyId]) as legs on screen, at their latest prices. */
    fun mapLegs(legs: List<StrategyDetails.Leg>, strategyId: String): List<StrategyLeg> = legs.map {
        StrategyLeg(
            StrategyLeg.Instrument(strategyId, if (it.trade().action().isBuy()) OrderAction.BUY else OrderAction.SELL, ActionScrip(it.scripInfo().exchange, it.scripCode)),
            StrategyLeg.Quote(it.currentPrice), it.name
        )
    }
}
