package selection

/**
 * Keeps one row of a list selected: [emitAll] gives it the rows shown (none selected), and
 * [emit] selects a row and unselects the others, while [selectionEnabled] is on.
 */
class SelectionAdapter<T : SelectionAdapter.Item> {

    /** A row that can show whether it is selected. */
    interface Item {
        fun setSelected(selected: Boolean)
    }

    var selectionEnabled = false
    private var items: List<T> = emptyList()

    var selected: T? = null
        private set

    fun emitAll(list: List<T>) {
        items = list
        selected = null
        items.forEach { it.setSelected(false) }
    }

    fun emit(item: T) {
        if (!selectionEnabled) return
        selected = item
        items.forEach { it.setSelected(it === item) }
    }
}
