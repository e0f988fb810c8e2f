package zb0

import bulkorderui.OrderItemData
import com.calrirex.mobile.placeorder.placeorder.UpdateBasketGroup
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketGroup

/**
 * What the basket page, its dialogs and the execution dialog it opens ask of the basket page's
 * presenter (the page names it BulkOrderEvent, the execution dialog PlaceOrderResult).
 */
sealed class BasketEvent {
    /** A new basket named [name]. */
    class AddBasket(val name: String) : BasketEvent()
    class UpdateBasket(val group: UpdateBasketGroup) : BasketEvent()
    class DeleteBasket(val basketId: Int) : BasketEvent()
    object Cancel : BasketEvent()

    /** Keep the executed orders in the basket. */
    object Save : BasketEvent()
    object SkipSave : BasketEvent()

    /** A basket tab chosen ([restored]: chosen by the page itself, not the customer). */
    class SelectBasket(val group: BasketGroup, val restored: Boolean) : BasketEvent()

    /** The checked orders, cleared by the customer's checks, to send. */
    class PlaceOrders(val items: List<OrderItemData>) : BasketEvent()

    /** Sell orders whose short-sell notice was acknowledged ([ShortSellOkay]) or not to be shown again ([ShortSellNoShow]). */
    class ShortSellOkay(val items: List<OrderItemData>) : BasketEvent()
    class ShortSellNoShow(val items: List<OrderItemData>) : BasketEvent()

    /** The consent is recorded: the orders go on. */
    class ShortSell(val items: List<OrderItemData>) : BasketEvent()

    /** The execution dialog sent every order. */
    object Proceed : BasketEvent()

    object Refresh : BasketEvent()
    object Stop : BasketEvent()
    object AddGroup : BasketEvent()
    object DeleteOrders : BasketEvent()
    object UpdateOrders : BasketEvent()
    object ItemAction : BasketEvent()
}
