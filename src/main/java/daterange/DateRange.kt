package daterange

import java.util.Date

/** A span of days from [fromDate] to [toDate]. */
data class DateRange(@JvmField val fromDate: Date, @JvmField val toDate: Date)
