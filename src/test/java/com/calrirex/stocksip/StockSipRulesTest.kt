/*
 * Checks the static check from StockSipPlaceOrderPresenter. It takes the quantity text, the amount
 * text, the start, the end and today, and returns null when the order is accepted or the string
 * resource of the rule it breaks. Today is set at 10:00 and the other days at 09:00, so the edge
 * cases differ from each other by whole days.
 */
package com.calrirex.stocksip

import com.calrirex.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import sipform.StockSipPlaceOrderPresenter.Companion.check
import java.util.Calendar
import java.util.Date

/** The stock SIP form's rules: quantity or amount (one of them), a start 4 days ahead, at least 6 months long. */
class StockSipRulesTest {

    /**
     * Only year through minute are set, so seconds and milliseconds come from the current clock.
     */
    private val today: Date = Calendar.getInstance().apply { set(2026, Calendar.AUGUST, 31, 10, 0) }.time

    private fun day(year: Int, month: Int, day: Int): Date = Calendar.getInstance().apply { set(year, month, day, 9, 0) }.time

    /**
     * The start is four days after today, the earliest the first test accepts; the test for a late
     * start uses a day earlier.
     */
    private val start = day(2026, Calendar.SEPTEMBER, 4)

    @Test
    fun aQuantityWithTheEarliestStartAndShortestRunIsAccepted() {
        assertNull(check("5", "", start, day(2027, Calendar.MARCH, 4), today))
    }

    @Test
    fun anAmountAloneIsAccepted() {
        assertNull(check("", "2500", start, day(2027, Calendar.MARCH, 4), today))
    }

    @Test
    fun bothOrNeitherOfQuantityAndAmountIsRefused() {
        assertEquals(R.string.stock_sip_error_quantity_or_amount, check("5", "2500", start, day(2027, Calendar.MARCH, 4), today))
        // A quantity of "0" with an empty amount counts as giving neither, so it gets the same
        // error as giving both.
        assertEquals(R.string.stock_sip_error_quantity_or_amount, check("0", "", start, day(2027, Calendar.MARCH, 4), today))
    }

    @Test
    fun aStartLessThanFourDaysAheadIsRefused() {
        assertEquals(R.string.stock_sip_error_start_date, check("5", "", day(2026, Calendar.SEPTEMBER, 3), day(2027, Calendar.MARCH, 4), today))
    }

    @Test
    fun anEndLessThanSixMonthsAfterTheStartIsRefused() {
        // An end one day short of six months after the start is refused, while exactly six months
        // is accepted in the first test.
        assertEquals(R.string.stock_sip_error_end_date, check("5", "", start, day(2027, Calendar.MARCH, 3), today))
    }
}
