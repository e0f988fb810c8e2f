package orderdetailui

/** What the customer answers on the order's dialogs: a message closed, an action confirmed, a cancel confirmed. */
sealed class OrderDetailEvent {

    object MessageDismissed : OrderDetailEvent()

    object ActionConfirmed : OrderDetailEvent()

    object CancelConfirmed : OrderDetailEvent()
}
