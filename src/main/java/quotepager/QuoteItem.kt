package quotepager

/** One tab of the quote page, by the server's code for it ("Cash", "Future", "Option", "Bond"). */
data class QuoteItem(val code: String)
