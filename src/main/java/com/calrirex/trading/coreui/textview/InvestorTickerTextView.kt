/*
 * Formats a price or a price change and colours the text with the buy colour when it is zero or
 * more and the sell colour when it is negative. It is a standalone AppCompatTextView, not a
 * TickerTextView subclass, so it has its own colours and up/down drawables. Each setValues call
 * stores the direction in currentState. setAdjacentImage then reads currentState to choose the
 * left drawable, so it should be called after setValues.
 */
package com.calrirex.trading.coreui.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.calrirex.trading.coreui.R
import java.util.Locale
import ticker.ColorPair
import ticker.ImagePair

class InvestorTickerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Defaults to true, so the view counts as rising until a value is set.
     */
    var currentState = true
    var colorPair: ColorPair
    var imagePair: ImagePair

    init {
        colorPair = ColorPair(
            ContextCompat.getColor(context, R.color.buy_color),
            ContextCompat.getColor(context, R.color.sell_color))
        imagePair = ImagePair(R.drawable.ic_ticker_up, R.drawable.ic_ticker_down)
    }

    /**
     * A resource id of 0 means no drawable, so the default false clears the left drawable.
     */
    fun setAdjacentImage(canShowImage: Boolean = false){
        setCompoundDrawablesWithIntrinsicBounds(if(canShowImage) imagePair.resolve(currentState) else 0, 0, 0, 0)
    }

    fun setTextColorForChange(state: Boolean) {
        currentState = state
        setTextColor(colorPair.resolve(state))
    }

    fun isNonNegativeFloat(value: Float): Boolean {
        // Zero counts as non-negative, so an unchanged value gets the buy colour.
        return value >= 0
    }

    fun isNonNegativeDouble(value: Double): Boolean {
        return value >= 0
    }

    open fun setValues(change: Float, changePer: Float) {
        text = String.format(Locale.ENGLISH, "%s (%.2f%%)", change.toString(), changePer)
        setTextColorForChange(isNonNegativeFloat(change))
    }

    /**
     * The price alone is shown, e.g. 12.5f gives "12.5". Its sign picks the colour.
     */
    open fun setValues(itemPrice: Float) {
        text = String.format(Locale.ENGLISH, "%s", itemPrice.toString())
        setTextColorForChange(isNonNegativeFloat(itemPrice))
    }

    open fun setValues(change: Double, changePer: Double) {
        text = String.format(Locale.ENGLISH, "%s (%.2f%%)", change.toString(), changePer)
        setTextColorForChange(isNonNegativeDouble(change))
    }

    open fun setValues(change: String, changePer: String, isPositive: Boolean) {
        // This overload uses the default locale and takes the direction from the caller.
        text = String.format("%s (%s%%)", change, changePer)
        setTextColorForChange(isPositive)
    }
}
