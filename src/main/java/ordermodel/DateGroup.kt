package ordermodel

/** The [rows] of one day ([date] as yyyy-MM-dd, so dates sort as text). */
data class DateGroup<T>(val date: String, val rows: List<T>)
