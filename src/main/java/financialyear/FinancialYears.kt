package financialyear

import java.util.Calendar

/** The financial years (April to March) a report may be asked for, this one first: "2026-27", "2025-26", ... */
fun financialYears(today: Calendar = Calendar.getInstance(), count: Int = 3): List<String> {
    val start = today.get(Calendar.YEAR) - if (today.get(Calendar.MONTH) < Calendar.APRIL) 1 else 0
    return (0 until count).map { (start - it).let { y -> String.format("%d-%02d", y, (y + 1) % 100) } }
}

/** The days of the financial year [year] ("2025-26") up to [today], as "01/04/2025 - 31/03/2026". */
fun financialYearRange(year: String, today: Calendar = Calendar.getInstance()): String {
    val start = year.substringBefore("-").toInt()
    val end = Calendar.getInstance().apply { clear(); set(start + 1, Calendar.MARCH, 31) }
    val last = if (end.after(today)) today else end
    return String.format("01/04/%d - %02d/%02d/%d", start, last.get(Calendar.DAY_OF_MONTH), last.get(Calendar.MONTH) + 1, last.get(Calendar.YEAR))
}
