package selection

/**
 * Keeps the selected rows of a list: [emitAll] gives it the rows shown (none selected); [emit]
 * selects a row or unselects it again, with the others unselected while [selectionEnabled] is on,
 * or left as they are with [isMultiSelect].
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

    /** Selects the row, or unselects it when it was selected; alone, the others are unselected when it is selected. */
    fun emit(item: T) {
        if (!isMultiSelect && !selectionEnabled) return
        val select = item !in chosen
        if (!isMultiSelect) {
            chosen.clear()
            items.forEach { it.setSelected(false) }
        }
        if (select) chosen.add(item) else chosen.remove(item)
        item.setSelected(select)
    }
}
