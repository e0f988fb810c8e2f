package selection

/**
 * Keeps the selected rows of a list in step: a row toggles itself when tapped and is then handed
 * to [select]; with single selection on, the other selected rows of [setItems] are unselected.
 */
class SelectionAdapter<T : SelectionAdapter.Item> {

    /** A row that can be selected (opened). */
    interface Item {
        fun isSelected(): Boolean

        fun setSelected(selected: Boolean)
    }

    private var single = false
    private var items: List<T> = emptyList()

    fun setSingleSelection(single: Boolean) {
        this.single = single
    }

    /** Takes the rows the list shows now. */
    fun setItems(items: List<T>) {
        this.items = items
    }

    /** Tells that [item] was just selected or unselected. */
    fun select(item: T) {
        if (single && item.isSelected()) items.forEach { if (it !== item && it.isSelected()) it.setSelected(false) }
    }
}
