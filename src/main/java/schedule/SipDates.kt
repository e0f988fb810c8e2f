package schedule

import dates.DateFormats
import java.util.Calendar
import java.util.Date

/** The dates of a SIP's instalments, as the form shows them ("dd MMM yyyy"). */
object SipDates {

    /** The date of the last of [installments] instalments from [startDate], [monthStep] months apart. */
    fun endDate(startDate: String, installments: Int, monthStep: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = DateFormats.dateFormat.parse(startDate)!!
        calendar.add(Calendar.MONTH, (installments - 1).coerceAtLeast(0) * monthStep)
        return DateFormats.dateFormat.format(calendar.time)
    }

    /**
     * How many instalments [monthStep] months apart fall from [startDate] to [endDate], both counted;
     * 0 when the end is before the start.
     */
    fun installmentsBetween(startDate: String, endDate: String, monthStep: Int): Int {
        val start = Calendar.getInstance().apply { time = DateFormats.dateFormat.parse(startDate)!! }
        val end = Calendar.getInstance().apply { time = DateFormats.dateFormat.parse(endDate)!! }
        var months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH)
        if (end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) months--
        return if (months < 0) 0 else months / monthStep + 1
    }

    /** The next date after today that falls on [day] of its month (the month's last day where it is shorter). */
    fun dateOfDay(day: Int, today: Date = Date()): Date {
        val calendar = Calendar.getInstance()
        calendar.time = today
        val todayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        if (minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) <= todayOfMonth) calendar.add(Calendar.MONTH, 1)
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        return startOfDay(calendar)
    }

    /** A month from today: where a SIP starts unless the customer picks its first instalment date. */
    fun defaultStartDate(today: Date = Date()): String {
        val calendar = Calendar.getInstance()
        calendar.time = today
        calendar.add(Calendar.MONTH, 1)
        return DateFormats.dateFormat.format(calendar.time)
    }

    /** The earliest of [dates], or "" when there is none. */
    fun firstDateText(dates: List<Date>): String = dates.minOrNull()?.let { DateFormats.dateFormat.format(it) }.orEmpty()

    private fun startOfDay(calendar: Calendar): Date {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
}
