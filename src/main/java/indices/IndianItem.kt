package indices

/** An Indian index that may be shown among the home's key indices: its exchange, code and name. */
data class IndianItem(val exchangeCode: Int, val scripCode: Int, val symbol: String)
