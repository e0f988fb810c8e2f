package presentation

import com.xwray.groupie.Item
import indices.SelectionResult
import io.reactivex.Observable
import keyindicesmodel.TabState
import uistate.UiState

/** The edit-markets sheet as its presenter sees it. */
interface EditMarketsView {
    /** Taps on the sheet's rows. */
    fun anyEvents(): Observable<Item<*>>
    fun doneClicks(): Observable<Unit>
    fun defaultClicks(): Observable<Unit>
    fun tabSelections(): Observable<Int>
    fun onModelResult(uiModel: UiState<SelectionResult>)

    /** Toggles the row [item]; anything else tells that no more may be ticked. */
    fun onItemSelected(item: Any)
    fun getTabState(): TabState
    fun onSubmitResult(uiModel: UiState<String>)
    fun onTabChanged(position: Int)
}
