package dates

import java.text.SimpleDateFormat
import java.util.Date

/** [date] in this format; no date gives an empty text. */
fun SimpleDateFormat.formatDate(date: Date?): String = date?.let { format(it) }.orEmpty()
