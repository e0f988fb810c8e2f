package com.calrirex.mobile.mutualfund.otherdetails

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/** The RM code field: typed or picked from its list, with an arrow at its end to open the list. */
class RmCodeTextView(context: Context, attrs: AttributeSet? = null) : AppCompatAutoCompleteTextView(context, attrs) {

    /** Shows [drawable] at the end, [widthDp] by [heightDp]. */
    fun setDropDownDrawable(drawable: Drawable?, widthDp: Int, heightDp: Int) {
        val density = resources.displayMetrics.density
        drawable?.setBounds(0, 0, (widthDp * density).toInt(), (heightDp * density).toInt())
        setCompoundDrawablesRelative(null, null, drawable, null)
        setOnClickListener { showDropDown() }
    }
}
