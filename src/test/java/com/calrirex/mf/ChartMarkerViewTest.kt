/*
 * Drives ChartMarkerView.refreshContent directly and reads the text of its text view. The marker
 * is built with one label, for the value 101.5. An entry that carries a date shows that date; an
 * entry without one falls back to the label whose value matches its y exactly.
 */
package com.calrirex.mf

import com.calrirex.mobile.mutualfund.chart.ChartMarkerView
import com.github.mikephil.charting.data.Entry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.GregorianCalendar

/** The NAV chart's marker names a point by its date, else by the label of its exact value. */
@RunWith(AppTestRunner::class)
class ChartMarkerViewTest {

    private val marker = ChartMarkerView(RuntimeEnvironment.getApplication(), listOf(101.5f to "1Y high"))

    @Test
    fun aPointWithADateShowsTheDate() {
        // GregorianCalendar months start at zero, so 11 is December, which gives "01 Dec 2026".
        marker.refreshContent(Entry(3f, 101.5f, GregorianCalendar(2026, 11, 1).time), null)
        assertEquals("01 Dec 2026\nNAV 101.50", marker.textView.text.toString())
    }

    @Test
    fun aPointWithoutADateShowsTheLabelOfItsValueOrNone() {
        marker.refreshContent(Entry(3f, 101.5f), null)
        assertEquals("1Y high\nNAV 101.50", marker.textView.text.toString())
        marker.refreshContent(Entry(4f, 99f), null)
        // 99 has no label, so the first line is empty but its newline stays.
        assertEquals("\nNAV 99.00", marker.textView.text.toString())
    }
}
