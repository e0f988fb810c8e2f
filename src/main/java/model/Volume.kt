package model

/** The scrip's average daily traded shares over the last [days] sessions, and its [deliveryPercent]. */
class Volume(val days: Int, val averageVolume: Long, val deliveryPercent: Double)
