package quotedetail

import scrip.Scrip2

/** The futures tab's opened contract ([scrip]) and the [summary] line that names it. */
data class QuoteDetailHolder(val scrip: Scrip2, val summary: String)
