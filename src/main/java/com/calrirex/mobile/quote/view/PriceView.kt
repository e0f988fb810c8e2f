package com.calrirex.mobile.quote.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A price with its sign, or "-" while the scrip has no price. */
class PriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setText(text: String, notationType: String, price: Double) {
        this.text = if (price == 0.0) "-" else notationType + text
    }
}
