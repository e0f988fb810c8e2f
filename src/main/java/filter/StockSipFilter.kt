package filter

import model.SortFilterData
import recommendation.Recommendation
import sectors.SectorItem
import sorting.SortFilterState

/** The sort and the fundamentals chosen for the stock SIP list in the sort/filter sheet. */
data class StockSipFilter(val sortType: SortFilterState? = null, val fundamentals: List<SectorItem>? = null) {

    /** Whether [recommendation] earns the chosen grade on each chosen fundamental score. */
    fun matches(recommendation: Recommendation) =
        SortFilterData(fundamentals = fundamentals).matches(null, null, recommendation.scores)

    companion object {
        fun empty() = StockSipFilter()

        fun from(data: SortFilterData) = StockSipFilter(data.sort, data.fundamentals)
    }
}
