/*
 * Page side of the transfer status screen: the presenter reads the chosen kind and dates here and
 * renders through the two render calls.
 */
package status

import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import transfer.ExchangeItem
import transfermodel.TransferStatusState
import transfermodel.TransferType
import uistate.UiState

/** The transfer status page as its presenter sees it. */
interface TransferStatusView {
    fun getDateRange(): DateRange?
    fun getTransferChanges(): Observable<ExchangeItem.Completed>
    /**
     * Emits spinner positions, not names; the name comes from getSelectedTransferType.
     */
    fun getTransferTypeSelections(): Observable<Int>
    fun getDateRangeChanges(): Observable<DateRange>
    fun getSelectedTransferType(): String?
    fun isSectionEmpty(): Boolean
    fun renderState(uiModel: UiState<TransferStatusState>)
    fun renderList(uiModel: UiState<List<TransferType>>)
}
