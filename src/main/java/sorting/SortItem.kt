package sorting

/** One way to sort a list, by [id], in either order; at most one of the two orders is chosen. */
data class SortItem(
    val id: String,
    val title: String,
    val ascendingOrder: String,
    val descendingOrder: String,
    var isAscendingSelected: Boolean = false,
    var isDescendingSelected: Boolean = false
) {
    /** The chosen order's name, or null when neither is chosen. */
    fun displayName(): String? = when {
        isAscendingSelected -> ascendingOrder
        isDescendingSelected -> descendingOrder
        else -> null
    }

    fun reset() {
        isAscendingSelected = false
        isDescendingSelected = false
    }
}
