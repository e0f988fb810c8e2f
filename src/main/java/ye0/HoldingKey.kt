package ye0

/** What names one fund holding: the scheme, its ISIN, the folio and the holder's client code. */
data class HoldingKey(val schemeCode: String, val isin: String, val folioNumber: String, val clientCode: String)
