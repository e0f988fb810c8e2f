package quotedata

/**
 * The quote page of a scrip: the company's [name], the [tabs] its company trades in ("Cash",
 * "Future", "Option", "Bond"), the tab the scrip itself belongs to ([selected]), and whether it can
 * be traded now.
 */
data class QuoteData(
    val name: String,
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val tabs: List<String>,
    val selected: String,
    val isTradable: Boolean,
    val isActive: Boolean
)
