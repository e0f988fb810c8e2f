package presentation

/** Names the call whose scrip is opened: its symbol, and for a future or option its expiry, strike and type. */
data class OpenDetailArgs(val symbol: String, val expiry: String, val strike: String, val type: String)
