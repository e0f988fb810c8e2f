package keyindices

import com.xwray.groupie.Item
import com.xwray.groupie.Section
import indices.IndianItem
import io.reactivex.rxjava3.subjects.PublishSubject
import keyindicesitems.IndianIndexItem
import keyindicesmodel.TabsData

/** The sheet's list of Indian indices: which are ticked, and the rows that match the search. */
class IndianTab(private val selections: PublishSubject<Item<*>>) {

    val section = Section()
    var items: List<IndianItem> = emptyList()
        private set
    val selected = linkedSetOf<IndianItem>()
    private var query = ""

    fun set(data: TabsData) {
        items = data.indian
        selected.clear()
        selected += data.selected.filter { it in data.indian }
        show("")
    }

    /** Ticks the index of [item] when it was not, else unticks it. */
    fun toggle(item: IndianIndexItem) {
        if (!selected.remove(item.index)) selected += item.index
        show(query)
    }

    /** Lists the indices whose name holds [text], any case; empty text lists them all. */
    fun show(text: String) {
        query = text
        section.update(items.filter { it.symbol.contains(text, ignoreCase = true) }
            .map { IndianIndexItem(it, it in selected, selections) })
    }
}
