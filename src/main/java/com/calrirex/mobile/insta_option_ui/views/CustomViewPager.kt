/*
 * ViewPager that can ignore swipes and sizes its own height to its tallest child. With paging off,
 * both touch handlers return false, so the pager neither scrolls nor intercepts touches meant for
 * its pages.
 */
package com.calrirex.mobile.insta_option_ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.viewpager.widget.ViewPager

open class CustomViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var pagingEnabled = true

    /** Whether a swipe turns the page; when off, pages change only through the tabs. */
    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)

    /**
     * Each child is measured with an unbounded height, and the spec is raised to EXACTLY that
     * height when that is larger as an int. Example: parent AT_MOST 500, children 120 and 200; the
     * AT_MOST spec is a negative int, so EXACTLY 120 and then EXACTLY 200 win and the pager is 200
     * tall. If measuring throws, the spec reached so far is used.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        try {
            for (i in 0 until childCount) {
                val child: View = getChildAt(i)
                child.measure(widthMeasureSpec, makeMeasureSpec(0, UNSPECIFIED))
                val childHeight = child.getMeasuredHeight()
                heightMeasureSpec = heightMeasureSpec.coerceAtLeast(makeMeasureSpec(childHeight, EXACTLY))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
