package events

import ordermodel.OrderResponse

/** What the new fund offers page, the order preview, the curated amount input page and the MF advice page tell their presenters. */
sealed class UiEvent {

    /** Load the offers again (the retry of a failed load). */
    object Refresh : UiEvent()

    /** The order preview's order was accepted with [response]. */
    data class OrderResult(val response: OrderResponse) : UiEvent()

    /** The user was verified for the order preview's modify, which may now be sent. */
    object ModifyRequested : UiEvent()

    /** An amount chip was pressed: add [amount] to the amount typed. */
    data class AmountSelected(val amount: Int) : UiEvent()

    /** A horizon chip was pressed. */
    data class HorizonSelected(val horizon: String) : UiEvent()

    /** An advice's scheme was tapped on the MF advice page. */
    data class SchemeSelected(val advice: investmf.Advice) : UiEvent()
}
