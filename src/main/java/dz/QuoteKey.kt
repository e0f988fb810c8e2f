package dz

/** Names one scrip's live price stream: the scrip's exchange code and scrip code. */
data class QuoteKey(val exchangeCode: Int, val scripCode: Int)
