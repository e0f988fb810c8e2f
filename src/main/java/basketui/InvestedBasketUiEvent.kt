package basketui

/** What the invested-basket page's dialogs hand back to it. */
sealed class InvestedBasketUiEvent {
    /** Square off [quantity] units of the basket. */
    data class SquareOff(val quantity: Int) : InvestedBasketUiEvent()
}
