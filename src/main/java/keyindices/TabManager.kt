package keyindices

import com.xwray.groupie.Group
import com.xwray.groupie.Item
import io.reactivex.rxjava3.subjects.PublishSubject
import keyindicesmodel.TabContent
import keyindicesmodel.TabState
import keyindicesmodel.TabsData

/** The key-indices sheet's list: its one tab, the Indian indices, and the search over them. */
class TabManager(selections: PublishSubject<Item<*>>) {

    private val indianTab = IndianTab(selections)

    fun getGroup(): Group = indianTab.section

    fun getIndianTab(): IndianTab = indianTab

    fun setTabs(data: TabsData) = indianTab.set(data)

    /** Shows the tab at [index] whole; the sheet has the Indian tab alone, at 0. */
    fun selectTab(index: Int) {
        if (index == 0) indianTab.show("")
    }

    fun search(text: String) = indianTab.show(text)

    fun getTabState() = TabState(indianTab.selected.toSet())

    fun getTabContent() = TabContent(indianTab.items)
}
