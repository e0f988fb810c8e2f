package keyindices

import com.xwray.groupie.Item
import io.reactivex.rxjava3.core.Observable
import keyindicesmodel.TabContent
import keyindicesmodel.TabState
import keyindicesmodel.TabsData
import uistate.UiState

/** The key-indices sheet as its presenter sees it. */
interface EditKeyIndicesView {
    fun observeItemSelections(): Observable<Item<*>>
    fun getDoneClicks(): Observable<Unit>
    fun getTabState(): TabState
    fun getTabContent(): TabContent
    fun renderTabs(uiModel: UiState<TabsData>)
    /** Toggles the index row [any]; anything else tells that no more may be ticked. */
    fun onItemClicked(any: Any)
    fun showSearchResult(uiModel: UiState<String>)
}
