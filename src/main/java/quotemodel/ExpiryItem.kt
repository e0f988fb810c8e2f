package quotemodel

import scrip.Scrip2

/**
 * One futures contract of the expiry picker: its scrip code ([expiryId]), [symbol] and [expiry]
 * date as shown; [chart] is the spread contract of a calendar spread, null for a plain future.
 */
data class ExpiryItem(val expiryId: Int, val symbol: String, val expiry: String, val chart: Scrip2?) {
    override fun toString(): String = expiry
}
