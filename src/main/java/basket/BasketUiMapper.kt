package basket

import basketmodel.BasketLeg
import basketmodel.LegUiModel
import javax.inject.Inject

/** Makes a curated basket's scrips into rows. */
class BasketUiMapper @Inject constructor() {

    fun map(items: List<BasketLeg>): List<LegUiModel> = items.map { LegUiModel(it) }
}
