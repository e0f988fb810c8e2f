package selection

/**
 * Keeps which of a list's rows is open. When only one may be, opening a row closes the one that
 * was open before.
 */
class SelectionAdapter<T : SelectionAdapter.Item> {

    /** A row that can be opened and closed. */
    interface Item {
        fun isExpanded(): Boolean

        fun setExpanded(expanded: Boolean)
    }

    private var single = false
    private var selected: T? = null

    fun setSelectable(single: Boolean) {
        this.single = single
    }

    /** Takes the list's new rows: the open one among them, if any, is the selected one. */
    fun setItems(items: List<T>) {
        selected = items.firstOrNull { it.isExpanded() }
    }

    /** Tells that [item] was just opened or closed. */
    fun select(item: T) {
        val previous = selected
        selected = if (item.isExpanded()) item else null
        if (single && previous != null && previous !== item && item.isExpanded()) previous.setExpanded(false)
    }
}
