/*
 * Checks that the range picker's end field opens a date dialog starting one day after the current
 * start. It also checks that confirming a later day reports the new range and relabels the field.
 */
package com.calrirex.mobile.coreui.views

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import daterange.DateRange
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class DateRangePickerTest {

    /**
     * clear() zeroes every time field, so the millisecond values compare exactly with the dialog's
     * minDate.
     */
    private fun march(day: Int): Date = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, day) }.time

    private fun picker(): DateRangePicker {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built in code rather than inflated, so onFinishInflate is called by hand.
        return DateRangePicker(activity, null).apply { onFinishInflate() }
    }

    @Test
    fun endDialogStartsTheDayAfterTheStartAndReportsThePickedRange() {
        val picker = picker()
        val ranges = mutableListOf<DateRange>()
        picker.setDateRange(DateRange(march(10), march(20)), false)
        picker.setDateRangeChangeListener { ranges += it }

        picker.endView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(march(11).time, dialog.datePicker.minDate)
        dialog.updateDate(2024, Calendar.MARCH, 25)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The first entry is the range set before the listener was added, so setting a listener
        // reports the current range at once.
        assertEquals(listOf(DateRange(march(10), march(20)), DateRange(march(10), march(25))), ranges)
        assertEquals("25 Mar 2024", picker.endView.text.toString())
    }
}
