package util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private fun chequeDateFormat() = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).apply { isLenient = false }

private fun String.toDateOrNull() = try { chequeDateFormat().parse(this) } catch (e: ParseException) { null }

/** Whether this is a real calendar date written dd/MM/yyyy. */
fun String.isValidDateFormat(): Boolean = Regex("\\d{2}/\\d{2}/\\d{4}").matches(this) && toDateOrNull() != null

/** Whether the cheque dated [date] (dd/MM/yyyy) can be paid in today: not after today and at most three months old. */
fun isDateInRange(date: String): Boolean {
    val day = date.toDateOrNull() ?: return false
    val today = Calendar.getInstance()
    val oldest = (today.clone() as Calendar).apply { add(Calendar.MONTH, -3) }
    return !day.after(today.time) && !day.before(oldest.time)
}

/** This date as the calendar sheet opens on it when it is a valid dd/MM/yyyy date, else "" (the calendar's own default). */
fun String.toCalendarDate(): String = if (isValidDateFormat()) this else ""
