package tradelist

import filters.FilterSelection
import g40.TradesSortOption
import t50.TradeDetailUiEvent

/** What happens on the trades list: its rows, header, sheets and dialogs report here. */
sealed class UiEvent {
    /** An order result was acknowledged: the list loads again. */
    object OrderRefresh : UiEvent()
    object OpenSort : UiEvent()
    object Retry : UiEvent()
    object TabChange : UiEvent()
    /** Back on the list: [close] leaves the screen. */
    data class Exit(val close: Boolean) : UiEvent()
    data class OpenDetail(val tradeId: String) : UiEvent()
    data class FilterSelected(val filter: FilterSelection) : UiEvent()
    data class SortEvent(val option: TradesSortOption) : UiEvent()
    /** A row's action button was tapped. */
    data class TradeItem(val action: FinancialTypeLabels, val tradeId: String) : UiEvent()
    /** A row's action, once the user is validated. */
    data class TradeAction(val action: FinancialTypeLabels, val tradeId: String) : UiEvent()

    /** The exit confirmation's answer for [orderId] (a trade id): exit it, or not; the trade detail hears it too. */
    sealed class ViewEvent(val orderId: String) : UiEvent(), TradeDetailUiEvent {
        class Confirm(orderId: String) : ViewEvent(orderId), TradeDetailUiEvent.Submit
        class Cancel(orderId: String) : ViewEvent(orderId)
    }
}
