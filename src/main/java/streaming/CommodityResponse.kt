package streaming

import dz.QuoteKey

/** A live price tick: the stream it belongs to and the scrip's quote. */
data class CommodityResponse(val key: QuoteKey, val quote: Quote)
