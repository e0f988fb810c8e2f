package model

import potdata.PotDetailsModel

/** The free option pots' category chips and the pots shown under the chosen one. */
data class PotCategoryListState(val categories: List<PotCategory>, val scrips: List<Scrip>) {

    /** A pot; the list shows a higher [sortOrder] first. */
    data class Scrip(val strategy: PotDetailsModel.Strategy, val sortOrder: Int)
}
