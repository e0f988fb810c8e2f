package tradebook

import tradingdata.OrderDetail
import tradingdata.OrderIdentifier
import tradingdata.TradeTransaction

/** What the user does on the order book page. */
sealed class TradeBookEvent {
    data class TabSelected(val type: String) : TradeBookEvent()

    /** A row's action on an order, such as "Modify". */
    data class ViewEvent(val action: String, val detail: OrderDetail) : TradeBookEvent()

    data class ShareRequested(val detail: OrderDetail) : TradeBookEvent()

    object CancelAllRequested : TradeBookEvent()

    object CancelAllConfirmed : TradeBookEvent()

    /** A completed row was opened: its trades are wanted. */
    data class DetailsRequested(val transaction: TradeTransaction) : TradeBookEvent()

    /** The row's cancel button: the user is asked first. */
    data class CancelRequested(val identifier: OrderIdentifier) : TradeBookEvent()

    /** The user confirmed cancelling the order. */
    data class CancelOrderRequested(val identifier: OrderIdentifier) : TradeBookEvent()

    object CloseRequested : TradeBookEvent()

    /** [event] after the user passed the check that guards it. */
    data class Validated(val event: TradeBookEvent) : TradeBookEvent()
}
