package presentation

import cart.ScripInfo
import filter.StockSipFilter

/** What the stock SIP list and its rows report. */
sealed class UiEvent {
    data class AddScrip(val info: ScripInfo) : UiEvent()
    data class FilterChanged(val filter: StockSipFilter) : UiEvent()
    object Notification : UiEvent()
    object CartClick : UiEvent()
    object Refresh : UiEvent()
    object Apply : UiEvent()
    object Sort : UiEvent()
    object Reload : UiEvent()
}
