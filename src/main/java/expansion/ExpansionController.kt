package expansion

/** Keeps track of which rows are expanded; with single expansion, opening one row closes the rest. */
class ExpansionController<T : ExpansionController.Expandable> {

    /** A row that can show and hide its details. */
    interface Expandable {
        fun isExpanded(): Boolean
        fun collapse()
    }

    private var single = false
    private var items: List<T> = emptyList()

    fun setSingleExpansion(single: Boolean) {
        this.single = single
    }

    fun setItems(items: List<T>) {
        this.items = items
    }

    /** [item] was opened or closed; with single expansion the other open rows close. */
    fun onToggled(item: Expandable) {
        if (single && item.isExpanded()) items.filter { it !== item && it.isExpanded() }.forEach { it.collapse() }
    }
}
