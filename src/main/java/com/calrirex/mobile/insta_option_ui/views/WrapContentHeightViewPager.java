/*
 * Makes a pager take the height of its first child instead of the height the parent offers.
 * onMeasure first lets the superclass measure, then measures child 0 again with the pager's own
 * specs. Finally it replaces the measured height with the value from resolveHeight.
 */
package com.calrirex.mobile.insta_option_ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentHeightViewPager extends CustomViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the spec size under EXACTLY. Under AT_MOST it uses the child height capped by the spec
     * size: with a size of 500, a child of 320 gives 320 and a child of 700 gives 500. Under
     * UNSPECIFIED it uses the child height, and with no child that height is 0.
     */
    public final int resolveHeight(int heightMeasureSpec, View child) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mode != View.MeasureSpec.EXACTLY) {
            int desired = 0;
            // Resolve the height based on our child views
            if (child != null) desired = child.getMeasuredHeight();
            // If the child is larger than the available space, clip it to our size
            height = mode == View.MeasureSpec.AT_MOST
                    ? Math.min(desired, height) : desired;
        }
        return height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        // Measuring the child here gives it a current measured height before resolveHeight reads
        // it.
        if (child != null) child.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), resolveHeight(heightMeasureSpec, child));
    }
}
