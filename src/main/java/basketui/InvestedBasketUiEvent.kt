package basketui

/** What the invested-basket page and its dialogs ask of its presenter. */
sealed class InvestedBasketUiEvent {
    /** Square off [quantity] units of the basket. */
    data class SquareOff(val quantity: Int) : InvestedBasketUiEvent()

    /** Load the basket again. */
    object Refresh : InvestedBasketUiEvent()
}
