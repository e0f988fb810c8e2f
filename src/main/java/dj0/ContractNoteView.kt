/*
 * The contract notes page as its presenter reads it: event streams it subscribes to, the chosen
 * year and range, and sinks for results.
 */
package dj0

import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import mj0.UiEvent
import ui0.ContractNoteItem
import uistate.UiState

/** The contract notes page as its presenter sees it. */
interface ContractNoteView {
    /**
     * The presenter ignores negative values; any other value makes it apply the range of
     * `selectedFinancialYear`.
     */
    val financialYearChanges: Observable<Int>
    val notificationEvents: Observable<UiEvent.NotificationClicked>
    val itemSelections: Observable<ContractNoteItem>
    val dateRangeChanges: Observable<DateRange>
    val selectedDateRange: DateRange
    val selectedFinancialYear: String
    fun showUiModel(uiModel: UiState<List<ContractNoteItem>>)
    /**
     * Receives the text `financialYearRange` builds for the chosen year.
     */
    fun applyDateRange(dateRange: String)
    fun showError(uiModel: UiState<String>)
    fun hasData(): Boolean
}
