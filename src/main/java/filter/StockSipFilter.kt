package filter

import model.SortFilterData
import sorting.SortFilterState

/** The sort chosen for the stock SIP list in the sort/filter sheet. */
data class StockSipFilter(val sortType: SortFilterState? = null) {
    companion object {
        fun empty() = StockSipFilter()

        fun from(data: SortFilterData) = StockSipFilter(data.sort)
    }
}
