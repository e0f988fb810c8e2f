package id0

import dz.BroadcastRequest
import dz.QuoteKey
import streaming.CommodityResponse
import ye0.HoldingRow

/** An equity holding as its row shows it: the row from the server, moved on by the live prices that come in for its scrip. */
class HoldingRowSource(row: HoldingRow) {

    /** The holding at the last price known. */
    var view: HoldingRow = row
        private set

    fun holding(): HoldingRow = view

    fun toBroadcastRequest(): BroadcastRequest = view.scrip.toBroadcastRequest()

    fun key(): QuoteKey = toBroadcastRequest().key

    /** Takes the tick's price; whether the holding changed (a tick without a trade or at the same price does not). */
    fun applyUpdate(response: CommodityResponse): Boolean {
        val quote = response.quote
        if (!response.hasPriceUpdate() || quote.lastPrice == view.lastPrice) return false
        view = view.copy(lastPrice = quote.lastPrice, previousClose = if (quote.previousClose > 0) quote.previousClose else view.previousClose)
        return true
    }
}
