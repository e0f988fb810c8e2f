package presentation

import com.xwray.groupie.Item
import indices.IndianItem
import io.reactivex.Observer
import selectionitems.SelectionRow

/**
 * One tab of the edit-markets sheet: the indices of one kind in the broker's order, which of them
 * are ticked, and the rows that show them ([row] makes a row of the tab's own kind).
 */
class SelectionTab(
    private val selections: Observer<Item<*>>,
    private val row: (IndianItem, Boolean, Observer<Item<*>>) -> SelectionRow
) {
    var items: List<IndianItem> = emptyList()
        private set
    val selected = linkedSetOf<IndianItem>()

    fun set(items: List<IndianItem>, chosen: List<IndianItem>) {
        this.items = items
        selected.clear()
        selected += chosen.filter { it in items }
    }

    /** Ticks the index of [item] when it was not, else unticks it. */
    fun handle(item: SelectionRow) {
        if (!selected.remove(item.index)) selected += item.index
    }

    fun rows(): List<SelectionRow> = items.map { row(it, it in selected, selections) }
}
