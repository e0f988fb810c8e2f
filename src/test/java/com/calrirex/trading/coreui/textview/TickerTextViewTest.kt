/*
 * Checks that TickerTextView writes "change (percent%)" and colours its text by sign: a float
 * percent gets two decimals, and the string form is shown as given. InverseTickerTextView colours
 * its background instead, and a zero change counts as positive.
 */
package com.calrirex.trading.coreui.textview

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.calrirex.trading.coreui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class TickerTextViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun color(id: Int) = ContextCompat.getColor(context, id)

    @Test
    fun signPicksTheColour() {
        val ticker = TickerTextView(context)
        ticker.setValues(-1.5f, -2f)
        // The change -1.5 is shown as is, while the percent -2f is written as -2.00.
        assertEquals("-1.5 (-2.00%)", ticker.text.toString())
        assertEquals(color(R.color.market_ticker_negative_text_color), ticker.currentTextColor)
        ticker.setValues("3", "1.2", true)
        assertEquals("3 (1.2%)", ticker.text.toString())
        assertEquals(color(R.color.market_ticker_positive_text_color), ticker.currentTextColor)

        val inverse = InverseTickerTextView(context)
        inverse.setValues(0.0, 0.0)
        // The inverse view sets a ColorDrawable background, so its colour is read from there.
        assertEquals(color(R.color.market_ticker_positive_text_color), (inverse.background as ColorDrawable).color)
    }
}
