/*
 * A TickerTextView that shows direction through its background colour instead of its text colour.
 * Each setValues overload formats "change (percent%)" and colours the background with the positive
 * colour when the change is zero or more, or when isPositive is true. currentState is still
 * recorded, so the inherited setAdjacentImage matches the background.
 */
package com.calrirex.trading.coreui.textview

import android.content.Context
import android.util.AttributeSet
import java.util.Locale

class InverseTickerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TickerTextView(context, attrs, defStyleAttr) {

    override fun setValues(change: Float, changePer: Float) {
        // For example, change -1.5f and changePer -0.8f give "-1.5 (-0.80%)" with the negative
        // colour.
        text = String.format(Locale.ENGLISH, "%s (%.2f%%)", change.toString(), changePer)
        setColorForChange(isNonNegativeFloat(change))
    }

    override fun setValues(change: Double, changePer: Double) {
        text = String.format(Locale.ENGLISH, "%s (%.2f%%)", change.toString(), changePer)
        setColorForChange(isNonNegativeDouble(change))
    }

    override fun setValues(change: String, changePer: String, isPositive: Boolean) {
        text = String.format("%s (%s%%)", change, changePer)
        setColorForChange(isPositive)
    }

    /**
     * Only the background changes; the text colour stays as it is.
     */
    fun setColorForChange(state: Boolean) {
        currentState = state
        setBackgroundColor(colorPair.resolve(state))
    }
}
