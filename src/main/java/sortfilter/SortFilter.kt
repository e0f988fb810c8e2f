package sortfilter

import model.SortFilterData

/** The sort and filters applied to a watchlist. */
data class SortFilter(val data: SortFilterData) {
    val sortOption get() = data.sort
}
