package daterange

import orderbookui.DateFormatter
import java.util.Calendar
import java.util.Date

/** The dates a report may span: from a year back to today; it opens on the last month ([start]). */
object DateBounds {

    /** A month back, as yyyy-MM-dd. */
    val start: String get() = DateFormatter.toString(daysBack(30))

    fun min(): Date = daysBack(365)

    fun max(): Date = Date()

    private fun daysBack(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time
}
