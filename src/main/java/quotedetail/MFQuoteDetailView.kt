package quotedetail

import io.reactivex.Observable
import quoteevent.MFQuoteDetailUiEvent
import uistate.UiState

/** The scheme details pager as its presenter sees it: its WhatsApp requests and their answer. */
interface MFQuoteDetailView {

    fun getUiEvents(): Observable<MFQuoteDetailUiEvent.InvestViaWhatsApp>

    fun onUiModel(uiModel: UiState<String>)
}
