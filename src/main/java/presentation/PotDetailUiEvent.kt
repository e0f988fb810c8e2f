/*
 * Events the page emits as the presenter's input. Every kind except QtyChanged is a singleton
 * object.
 */
package presentation

/** What the user does on a strategy page. */
sealed class PotDetailUiEvent {
    object ErrorShown : PotDetailUiEvent()
    object AddQty : PotDetailUiEvent()
    object RemoveQty : PotDetailUiEvent()
    object Refresh : PotDetailUiEvent()
    /**
     * Carries the new lot count; the presenter drops counts below 1.
     */
    data class QtyChanged(val qty: Int) : PotDetailUiEvent()
    object StrategyRefresh : PotDetailUiEvent()
    object InfoClicked : PotDetailUiEvent()
    object StrikeChanged : PotDetailUiEvent()
    object PayoffClicked : PotDetailUiEvent()
    object LegAdded : PotDetailUiEvent()
    object FundsRefresh : PotDetailUiEvent()
    object ExpiryChanged : PotDetailUiEvent()
    object LegRemoved : PotDetailUiEvent()
    object ParameterInfoClicked : PotDetailUiEvent()
}
