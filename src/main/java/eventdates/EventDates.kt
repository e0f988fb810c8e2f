package eventdates

import daterange.today
import java.util.Calendar
import java.util.Date

/** The earliest day events can be asked for: a year before today. */
fun eventMinDate(): Date = yearsFromToday(-1)

/** The latest day events can be asked for: a year after today. */
fun eventMaxDate(): Date = yearsFromToday(1)

private fun yearsFromToday(years: Int): Date = Calendar.getInstance().apply {
    time = today()
    add(Calendar.YEAR, years)
}.time
