package v50

import legs.StrategyLeg

/** A row that shows one leg of a trade and follows the leg's updates. */
interface StrategyLegUi {
    /** The leg the row shows. */
    fun legModel(): StrategyLeg

    /** The leg again, with the trade's [status] and the [quantity] each leg trades. */
    fun updateLeg(leg: StrategyLeg, status: b40.StrategyTradeStatus, quantity: Int)
}
