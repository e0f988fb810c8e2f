package dz

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange

/** A screen's request for one scrip's live prices. */
data class BroadcastRequest(val scripInfo: ScripInfo) {

    /** The request for scrip [scripCode] of [exchange]. */
    constructor(scripCode: Int, exchange: Exchange) : this(ScripInfo(exchange, scripCode))

    /** The stream the request is answered on. */
    val key: QuoteKey get() = QuoteKey(scripInfo.exchangeCode, scripInfo.scripCode)
}
