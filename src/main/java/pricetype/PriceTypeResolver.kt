package pricetype

import formstate.FormState

/** The form's price fields for its order type: a stop-loss is a limit or a market one by [FormState.triggerOnly]. */
object PriceTypeResolver {
    fun resolve(state: FormState): PriceType = when {
        state.orderType.isMarket -> PriceType.Market
        state.orderType.isLimit -> PriceType.Limit
        state.orderType.isStopLoss && state.triggerOnly -> PriceType.SlMarket
        state.orderType.isStopLoss -> PriceType.SlLimit
        else -> PriceType.Other
    }
}
