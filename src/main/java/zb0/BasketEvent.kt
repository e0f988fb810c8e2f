package zb0

import com.calrirex.mobile.placeorder.placeorder.UpdateBasketGroup

/** What the basket dialogs ask of the basket page. */
sealed class BasketEvent {
    class CreateBasket(val name: String) : BasketEvent()
    class UpdateBasket(val group: UpdateBasketGroup) : BasketEvent()
    class DeleteBasket(val basketId: Int) : BasketEvent()
    object Cancel : BasketEvent()
    object SaveOrders : BasketEvent()
    object SkipSave : BasketEvent()
}
