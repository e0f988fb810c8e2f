package th0

/** The cash quote's header: the company's name and the exchanges its shares trade on. */
data class QuoteHeader(val name: String, val exchanges: List<ExchangeItem>)
