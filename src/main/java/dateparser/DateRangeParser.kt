package dateparser

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the server's date ranges, "01/04/2025 - 31/03/2026" or "01 Apr 2025 - 31 Mar 2026": the
 * two days, and the day format the range is written in.
 */
object DateRangeParser {

    fun parse(range: String): ParsedDateRange {
        val parts = range.split(" - ")
        require(parts.size == 2) { "Not a date range: $range" }
        val format = format(range)
        return ParsedDateRange(format.parse(parts[0].trim())!!, format.parse(parts[1].trim())!!)
    }

    fun format(range: String): DateFormat =
        SimpleDateFormat(if ("/" in range) "dd/MM/yyyy" else "dd MMM yyyy", Locale.ENGLISH)
}
