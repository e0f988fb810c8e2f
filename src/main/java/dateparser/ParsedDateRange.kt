package dateparser

import java.util.Date

/** The first and last day of a range read from the server's text. */
data class ParsedDateRange(val start: Date, val end: Date)
