package com.calrirex.mobile.coreui.pageindicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.calrirex.mobile.coreui.R

/** A centred row of page dots, one of them marked as the current page. */
open class BaseCircleIndicator2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The page last marked by [selectIndicator]; -1 for none. */
    @JvmField
    var lastPosition = -1

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Redraws [count] dots with [currentPosition] marked; [lastPosition] is left to the caller. */
    fun createIndicators(count: Int, currentPosition: Int) {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.coreui_indicator_size)
        val margin = resources.getDimensionPixelSize(R.dimen.coreui_indicator_margin)
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
        }
        markDot(currentPosition)
    }

    fun selectIndicator(position: Int) {
        markDot(position)
        lastPosition = position
    }

    private fun markDot(position: Int) {
        for (index in 0 until childCount) {
            getChildAt(index).setBackgroundResource(
                if (index == position) R.drawable.coreui_indicator_selected else R.drawable.coreui_indicator_unselected
            )
        }
    }
}
