/*
 * Checks the financial-year helpers and DateRangeParser on fixed Calendar days, so no result
 * depends on the clock.
 */
package com.calrirex.reports

import dateparser.DateRangeParser
import financialyear.financialYearRange
import financialyear.financialYears
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

/** The reports' financial years and the date ranges the server words. */
class ReportDatesTest {

    /**
     * clear() drops the time and every other field, so only the date is set; month takes
     * Calendar's zero-based constants.
     */
    private fun day(year: Int, month: Int, date: Int) = Calendar.getInstance().apply { clear(); set(year, month, date) }

    @Test
    fun financialYearsTurnInApril() {
        // 31 March still belongs to the year that began the April before, so the list starts at
        // 2025-26 and goes back.
        assertEquals(listOf("2025-26", "2024-25", "2023-24"), financialYears(day(2026, Calendar.MARCH, 31)))
        assertEquals("2026-27", financialYears(day(2026, Calendar.APRIL, 1)).first())
    }

    @Test
    fun theCurrentYearEndsTodayAndAPastOneOnTheLastOfMarch() {
        val today = day(2026, Calendar.DECEMBER, 17)
        // The current year's range ends on the given day, not on 31 March.
        assertEquals("01/04/2026 - 17/12/2026", financialYearRange("2026-27", today))
        assertEquals("01/04/2025 - 31/03/2026", financialYearRange("2025-26", today))
    }

    @Test
    fun rangesAreReadInTheFormatTheyAreWrittenIn() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val slashed = DateRangeParser.parse("01/04/2025 - 31/03/2026")
        assertEquals("2025-04-01", format.format(slashed.start))
        assertEquals("2026-03-31", format.format(slashed.end))
        assertEquals("2025-04-01", format.format(DateRangeParser.parse("01 Apr 2025 - 31 Mar 2026").start))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aSingleDayIsNoRange() {
        // A single date with no " - " is not read as a range and throws.
        DateRangeParser.parse("01/04/2025")
    }
}
