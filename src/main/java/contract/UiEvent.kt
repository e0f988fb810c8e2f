package contract

import holdings.Holding
import schemes.SchemeRequest
import search.SuggestionItem

/** What the manual entry page's views and rows tell its presenter. */
sealed class UiEvent {

    object TabSelected : UiEvent()

    /** A search suggestion was picked. */
    data class ItemSelected(val item: SuggestionItem) : UiEvent()

    /** A saved holding's row asks for it to be edited. */
    data class HoldingSaved(val holding: Holding) : UiEvent()

    /** A holding was filled in (new or edited) and is to be saved. */
    data class HoldingEdited(val holding: Holding) : UiEvent()

    /** The holding at [position], confirmed, is to be deleted. */
    data class DeleteHolding(val position: Int) : UiEvent()

    /** The saved holding at [position] asks to be deleted, once confirmed. */
    data class SaveHoldings(val position: Int) : UiEvent()

    /** The mutual-fund quote page asks to invest in [request]'s scheme over WhatsApp. */
    data class InvestViaWhatsApp(val request: SchemeRequest) : UiEvent()
}
