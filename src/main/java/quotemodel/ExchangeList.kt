package quotemodel

/** The futures tab's pickers: the underlying's [title] and the exchanges its futures trade on. */
data class ExchangeList(val title: String, val exchanges: List<ExchangeItem>)
