package topfivedata

/** One of the sector's best performers: its [symbol] and its price change over a year (per cent). */
class TopFiveEntry(val symbol: String, val returnPercent: Double)
