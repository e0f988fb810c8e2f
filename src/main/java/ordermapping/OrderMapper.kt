package ordermapping

import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder
import com.calrirex.trading.core.trade.OrderSize

/** Turns a basket order into the order form's data that the order channel sends. */
object OrderMapper {

    fun toOrderRequest(order: BasketOrder) = PlaceOrderFormData(
        order.scrip, order.action, OrderSize.Lots(order.lot, order.scrip.lotSize),
        order.disclosedQty.takeIf { it > 0 }?.let { OrderSize.Quantity(it, order.scrip.lotSize) },
        order.price, order.triggerPrice, order.orderType, order.orderLife, 0, order.productType, order.isAMO,
        order.participantCode.orEmpty()
    )
}
