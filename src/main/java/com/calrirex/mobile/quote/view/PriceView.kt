package com.calrirex.mobile.quote.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.calrirex.mobile.quote.R

/** A price with its sign, or "-" while the scrip has no price. */
class PriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setText(text: String, notationType: String, price: Double) {
        this.text = if (price == 0.0) "-" else notationType + text
    }

    /** The price with its change and change per cent, e.g. "2520.50 +20.50 (+0.82%)". */
    fun setValues(price: Double, change: Double, changePercent: Double) {
        this.text = if (price == 0.0) "-" else "%.2f %+.2f (%+.2f%%)".format(price, change, changePercent)
        if (adjacentImage) setCompoundDrawablesWithIntrinsicBounds(0, 0, if (change >= 0) R.drawable.quote_price_up else R.drawable.quote_price_down, 0)
    }

    private var adjacentImage = false

    /** Whether an up or down mark follows the price, after the next [setValues]. */
    fun setAdjacentImage(show: Boolean) {
        adjacentImage = show
        if (!show) setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
