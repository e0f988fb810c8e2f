package netpositionmvp

import com.calrirex.trading.core.trade.ProductType
import ordertradebook.Position

/** What the user does on the positions page. */
sealed class NetPositionEvent {
    data class TabSelected(val type: String) : NetPositionEvent()

    /** A row's buy/sell more: the order form for its scrip. */
    data class PlaceOrder(val position: Position) : NetPositionEvent()

    /** A row's square off: the user is asked first. */
    data class Exit(val position: Position) : NetPositionEvent()

    /** A row's convert: the user is asked the product first. */
    data class Select(val position: Position) : NetPositionEvent()

    /** The user confirmed squaring off the position. */
    data class SquareOff(val position: Position) : NetPositionEvent()

    object SquareOffAll : NetPositionEvent()

    /** The user confirmed converting [position] to [productType]. */
    data class Convert(val position: Position, val productType: ProductType) : NetPositionEvent()

    object ConsolidatedSaved : NetPositionEvent()

    /** The empty report's button. */
    object Close : NetPositionEvent()

    /** [event] after the user passed the check that guards it. */
    data class Validated(val event: NetPositionEvent) : NetPositionEvent()
}
