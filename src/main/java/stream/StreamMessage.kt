package stream

import streaming.CommodityResponse
import streaming.Quote

/** A tick of [subscription]'s stream. */
class StreamMessage(val subscription: StreamSubscription, private val response: CommodityResponse) {

    /** Whether the tick carries a traded price. */
    fun isValid() = response.hasPriceUpdate()

    fun quote(): Quote = response.quote
}
