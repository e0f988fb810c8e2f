package selection

/**
 * Keeps the selected rows of a list: [emitAll] gives it the rows shown (none selected); [emit]
 * selects a row and unselects the others, while [selectionEnabled] is on, or, with
 * [isMultiSelect], selects or unselects the row alone.
 */
class SelectionAdapter<T : SelectionAdapter.Item> {

    /** A row that can show whether it is selected. */
    interface Item {
        fun setSelected(selected: Boolean)
    }

    var selectionEnabled = false
    var isMultiSelect = false
    private var items: List<T> = emptyList()
    private val chosen = mutableSetOf<T>()

    val selected: Set<T> get() = chosen

    fun emitAll(list: List<T>) {
        items = list
        chosen.clear()
        items.forEach { it.setSelected(false) }
    }

    fun emit(item: T) {
        if (isMultiSelect) {
            if (!chosen.remove(item)) chosen.add(item)
            item.setSelected(item in chosen)
        } else if (selectionEnabled) {
            chosen.clear()
            chosen.add(item)
            items.forEach { it.setSelected(it === item) }
        }
    }
}
