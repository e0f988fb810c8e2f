package exchange

import scrip.Scrip2

/** A scrip the stock SIP cart took in. */
data class ExchangeItem(val scrip: Scrip2)
