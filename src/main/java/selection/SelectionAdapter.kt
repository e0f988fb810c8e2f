package selection

/** Keeps at most one of its items selected: selecting one clears the others. */
class SelectionAdapter<T : SelectionAdapter.Selection> {

    /** Something that can be shown selected. */
    interface Selection {
        fun setSelected(selected: Boolean)
    }

    var isSelectionEnabled = false

    private var items: List<Selection> = emptyList()

    fun setItems(items: List<Selection>) {
        this.items = items
    }

    fun select(item: Selection) {
        if (!isSelectionEnabled) return
        items.forEach { if (it !== item) it.setSelected(false) }
    }
}
