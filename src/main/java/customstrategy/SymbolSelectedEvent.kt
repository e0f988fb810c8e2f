package customstrategy

/** The index [symbol] was picked and its first leg built. */
data class SymbolSelectedEvent(val symbol: String)
