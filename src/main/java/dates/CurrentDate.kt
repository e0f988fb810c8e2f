package dates

import java.util.Calendar
import java.util.Date

/** Today at the start of the day. */
fun currentDate(): Date = Calendar.getInstance().apply {
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.time
