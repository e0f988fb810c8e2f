package sorting

/** One way to order the advice baskets, by [key], ascending ([ascLabel]) or descending ([descLabel]); at most one order is chosen. */
data class SortOption(
    val key: String,
    val ascLabel: String,
    val descLabel: String,
    var ascSelected: Boolean = false,
    var descSelected: Boolean = false
) {
    /** Whether an order is chosen; choosing keeps the order chosen (ascending if none), un-choosing clears both. */
    var selected: Boolean
        get() = ascSelected || descSelected
        set(value) {
            if (!value) clearSelection() else if (!selected) ascSelected = true
        }

    /** The chosen order's label, or null when none is chosen. */
    fun selectedLabel(): String? = when {
        ascSelected -> ascLabel
        descSelected -> descLabel
        else -> null
    }

    /** Chooses the ascending order, or else the descending one. */
    fun choose(ascending: Boolean) {
        ascSelected = ascending
        descSelected = !ascending
    }

    fun clearSelection() {
        ascSelected = false
        descSelected = false
    }
}
