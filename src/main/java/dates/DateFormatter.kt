package dates

import java.text.SimpleDateFormat
import java.util.Date

/** Dates as the pages show them. */
object DateFormatter {

    /** [date] in [format], or [fallback] while there is no date. */
    fun format(format: SimpleDateFormat, date: Date?, fallback: String): String =
        date?.let { synchronized(format) { format.format(it) } } ?: fallback
}
