package events

import ordermodel.OrderResponse

/** What the new fund offers page and the order preview tell their presenters. */
sealed class UiEvent {

    /** Load the offers again (the retry of a failed load). */
    object Refresh : UiEvent()

    /** The order preview's order was accepted with [response]. */
    data class OrderResult(val response: OrderResponse) : UiEvent()

    /** The user was verified for the order preview's modify, which may now be sent. */
    object ModifyRequested : UiEvent()
}
