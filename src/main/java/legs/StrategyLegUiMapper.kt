package legs

import details.OrderLeg
import javax.inject.Inject

/** Turns a strategy's ordered legs into legs on screen, and back. */
class StrategyLegUiMapper @Inject constructor() {

    fun toLeg(leg: OrderLeg, strategyName: String?): StrategyLeg =
        StrategyLeg(StrategyLeg.Instrument(strategyName, leg.transactionType, leg.scrip), StrategyLeg.Quote(leg.premium), leg.name)

    fun toOrderLeg(leg: StrategyLeg) = OrderLeg(leg.displayName, leg.instrument.scrip, leg.instrument.transactionType, leg.quote.ltp)
}
