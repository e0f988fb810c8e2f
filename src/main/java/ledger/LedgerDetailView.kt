package ledger

import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import ledgermodel.LedgerEntry
import mj0.UiEvent
import uistate.UiState

/** The ledger lines page of one segment as its presenter sees it. */
interface LedgerDetailView {
    val spinnerSelections: Observable<Int>
    val dateRangeChanges: Observable<DateRange>
    val hasPendingChanges: Boolean
    fun selectedYear(): String
    fun uiEvents(): Observable<UiEvent.Download>
    fun renderItems(uiModel: UiState<List<LedgerEntry>>)
    fun showDateRange(dateRange: String)
    fun getSelectedDateRange(): DateRange
    fun onTitleState(uiModel: UiState<String>)
}
