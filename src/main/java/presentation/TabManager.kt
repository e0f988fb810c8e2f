package presentation

import com.xwray.groupie.Group
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import indices.SelectionResult
import io.reactivex.Observer
import keyindicesmodel.TabState
import selectionitems.IndexSelection
import selectionitems.SectorSelection
import selectionitems.SymbolSelection

/** The edit-markets sheet's list: its three tabs (Indian, global and sector indices) and the rows of the one selected. */
class TabManager(selections: Observer<Item<*>>) {

    private val indian = SelectionTab(selections, ::IndexSelection)
    private val global = SelectionTab(selections, ::SymbolSelection)
    private val sectors = SelectionTab(selections, ::SectorSelection)
    private val tabs = listOf(indian, global, sectors)
    private val section = Section()
    private var current = 0

    fun items(): Group = section

    fun update(result: SelectionResult) {
        indian.set(result.indian, result.chosen)
        global.set(result.global, result.chosen)
        sectors.set(result.sectors, result.chosen)
    }

    /** Shows the tab at [position] (the first when out of range). */
    fun select(position: Int) {
        current = position.takeIf { it in tabs.indices } ?: 0
        section.update(tabs[current].rows())
    }

    fun indexSubject() = Toggler(indian)

    fun symbolSubject() = Toggler(global)

    fun sectorSubject() = Toggler(sectors)

    /** Every index ticked, of any tab. */
    fun tabState() = TabState(tabs.flatMap { it.selected }.toSet())

    /** Ticks or unticks a row of [tab], then shows the tab selected again. */
    inner class Toggler(private val tab: SelectionTab) {
        fun handle(item: selectionitems.SelectionRow) {
            tab.handle(item)
            select(current)
        }
    }
}
