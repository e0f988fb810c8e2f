package streaming

import dz.QuoteKey

/** A live price tick: the stream it belongs to and the scrip's quote. */
data class CommodityResponse(val key: QuoteKey, val quote: Quote) {

    /** Whether the tick carries a traded price (a scrip not yet traded today sends none). */
    fun hasPriceUpdate() = quote.lastPrice > 0.0
}
