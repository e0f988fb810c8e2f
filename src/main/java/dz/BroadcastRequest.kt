package dz

import com.calrirex.trading.core.ScripInfo

/** A screen's request for one scrip's live prices. */
data class BroadcastRequest(val scripInfo: ScripInfo) {

    /** The stream the request is answered on. */
    val key: QuoteKey get() = QuoteKey(scripInfo.exchangeCode, scripInfo.scripCode)
}
