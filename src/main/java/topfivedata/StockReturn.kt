package topfivedata

/** The scrip's price change over a [period] ("1W", "1M", ...), per cent. */
class StockReturn(val period: String, val returnPercent: Double)
