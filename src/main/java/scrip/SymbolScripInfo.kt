package scrip

/** The scrip a stock details page is about: its trade [symbol], the company's [name], and the scrip. */
class SymbolScripInfo(val symbol: String, val name: String, val scripInfo: Scrip2)
