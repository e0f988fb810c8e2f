package dateutils

import java.util.Calendar
import java.util.Date

/** The earliest day the reports go back to: the start of the financial year three years ago. */
fun minDate(): Date = Calendar.getInstance().apply {
    val start = get(Calendar.YEAR) - if (get(Calendar.MONTH) < Calendar.APRIL) 1 else 0
    clear()
    set(start - 3, Calendar.APRIL, 1)
}.time

/** The day [days] days before today. */
fun startDateFor(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DATE, -days) }.time
