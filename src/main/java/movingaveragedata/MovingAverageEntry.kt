package movingaveragedata

/** The average closing price over the last [days] sessions, and whether the price is above it. */
class MovingAverageEntry(val days: Int, val average: Double, val priceAbove: Boolean)
