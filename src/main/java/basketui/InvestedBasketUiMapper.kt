package basketui

import basketmodel.BasketLeg
import basketmodel.LegUiModel
import javax.inject.Inject

/** Makes an invested basket's holdings into rows; a leg under surveillance comes selected, so a square-off asks about it first. */
class InvestedBasketUiMapper @Inject constructor() {

    fun mapHoldings(legs: List<BasketLeg>): List<LegUiModel> = legs.map { leg ->
        leg.isSelected = leg.isSurveillance
        LegUiModel(leg)
    }
}
