package sorting

/** The chosen sort: the sort item's id and the name of its order. */
data class SortFilterState(val sortItem: String, val sortOrder: String)
