/*
 * Open base ticker view that shows "change (percent%)" and colours the text with the market
 * positive or negative colour by the sign of the change. Subclasses such as InverseTickerTextView
 * override setValues. currentState keeps the last direction so that setAdjacentImage can show a
 * matching up or down icon in a separate ImageView.
 */
package com.calrirex.trading.coreui.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.calrirex.trading.coreui.R
import java.util.Locale
import ticker.ColorPair
import ticker.ImagePair

open class TickerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    var currentState = true
    var colorPair: ColorPair
    var imagePair: ImagePair

    init {
        colorPair = ColorPair(
            ContextCompat.getColor(context, R.color.market_ticker_positive_text_color),
            ContextCompat.getColor(context, R.color.market_ticker_negative_text_color))
        imagePair = ImagePair(R.drawable.ic_up, R.drawable.ic_down)
    }

    /**
     * With a null view nothing happens. Otherwise the icon follows the last stored direction.
     */
    fun setAdjacentImage(view: ImageView?){
        view?.setImageResource(imagePair.resolve(currentState))
    }

    fun setTextColorForChange(state: Boolean) {
        currentState = state
        setTextColor(colorPair.resolve(state))
    }

    fun isNonNegativeFloat(value: Float): Boolean {
        // Zero returns true, so a flat change is shown as positive.
        return value >= 0
    }

    fun isNonNegativeDouble(value: Double): Boolean {
        return value >= 0
    }

    open fun setValues(change: Float, changePer: Float) {
        // Locale.ENGLISH keeps a dot as the decimal separator. For example, 2.0f and 1.5f give
        // "2.0 (1.50%)" in the positive colour.
        text = String.format(Locale.ENGLISH, "%s (%.2f%%)", change.toString(), changePer)
        setTextColorForChange(isNonNegativeFloat(change))
    }

    open fun setValues(change: Double, changePer: Double) {
        text = String.format(Locale.ENGLISH, "%s (%.2f%%)", change.toString(), changePer)
        setTextColorForChange(isNonNegativeDouble(change))
    }

    open fun setValues(change: String, changePer: String, isPositive: Boolean) {
        // Both strings are inserted as they are, with only a percent sign added, and the colour
        // comes from isPositive.
        text = String.format("%s (%s%%)", change, changePer)
        setTextColorForChange(isPositive)
    }
}
