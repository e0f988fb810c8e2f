package topfivedata

/** The sector's top five over a year, and the scrip's own returns headed by [stockReturnText]. */
class TopFivePerformanceData(val topFive: List<TopFiveEntry>, val stockReturnText: String, val returns: List<StockReturn>)
