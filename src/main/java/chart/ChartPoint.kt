package chart

/** One point of a price line: the [price] at [time] (milliseconds). */
data class ChartPoint(val time: Long, val price: Double)
