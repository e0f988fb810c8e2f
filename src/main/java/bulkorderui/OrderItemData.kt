package bulkorderui

import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder
import dz.BroadcastRequest
import dz.QuoteKey
import streaming.CommodityResponse
import streaming.Quote

/** A basket order as its row shows it: the order, the request that sends it, and its live price. */
class OrderItemData(
    val order: BasketOrder,
    val requestValues: OrderRequestValues,
    val scripRequest: BroadcastRequest,
    val scripKey: QuoteKey,
    var quote: Quote
) {
    /** Takes a tick of this row's scrip; whether the price shown changed. */
    fun update(response: CommodityResponse): Boolean {
        if (response.key != scripKey || response.quote == quote) return false
        quote = response.quote
        return true
    }
}
