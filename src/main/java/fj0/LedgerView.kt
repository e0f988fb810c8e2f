package fj0

import io.reactivex.rxjava3.core.Observable
import mj0.UiEvent
import uistate.UiState
import vi0.LedgerItem

/** The ledger summary page as its presenter sees it. */
interface LedgerView {
    val notificationEvents: Observable<UiEvent.NotificationClicked>
    val itemSelections: Observable<LedgerItem>
    fun showUiModel(uiModel: UiState<List<LedgerItem>>)
    fun hasData(): Boolean
}
