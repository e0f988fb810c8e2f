package orderbookui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the server's reports take and give them: yyyy-MM-dd. */
object DateFormatter {

    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun fromString(text: String): Date = format().parse(text)!!

    fun toString(date: Date): String = format().format(date)
}
