package selection

/** Tracks the chosen rows of a list; in single-select mode choosing one row unchooses the rest. */
class SelectionAdapter<T : SelectionAdapter.Item> {

    /** A row that can be chosen. */
    interface Item {
        fun isSelected(): Boolean
        fun setSelected(selected: Boolean)
    }

    private var single = false
    private var items: List<T> = emptyList()

    fun setSingleSelect(single: Boolean) {
        this.single = single
    }

    fun setItems(items: List<T>) {
        this.items = items
    }

    fun select(item: Item) {
        if (single && item.isSelected()) items.filter { it !== item && it.isSelected() }.forEach { it.setSelected(false) }
    }
}
