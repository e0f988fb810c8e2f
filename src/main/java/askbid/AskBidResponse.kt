package askbid

import dz.QuoteKey

/** A scrip's market depth from the price feed: its levels, best first, and the total bid and ask quantities. */
data class AskBidResponse(val key: QuoteKey, val data: Depth, val totalAsk: Int, val totalBid: Int) {

    data class Depth(private val levels: List<AskBidLevel>) {
        fun items(): List<AskBidLevel> = levels
    }
}
