package sortstate

/** The sort picked on the advice baskets' page or sheet: the option's [key] and the [label] of the order chosen. */
data class SortFilterState(val key: String, val label: String)
