// Stand-in for MPAndroidChart's Chart (the chart library is not served here): what every chart
// view has: its marker, description, legend, touch switch, and keeping touches from the parent.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart extends View {

    private IMarker marker;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    private boolean scrollDisabled;

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMarker getMarker() {
        return marker;
    }

    /** The marker drawn at the highlighted point. */
    public void setMarker(IMarker marker) {
        this.marker = marker;
        invalidate();
    }

    /** @deprecated the older name of {@link #setMarker}. */
    @Deprecated
    public void setMarkerView(IMarker marker) {
        setMarker(marker);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** From now on a touch on the chart is not taken over by a scrolling parent. */
    public void disableScroll() {
        scrollDisabled = true;
        keepTouchFromParent();
    }

    /** Called at the start of each gesture: a parent forgets the request after every gesture. */
    protected void keepTouchFromParent() {
        ViewParent parent = getParent();
        if (scrollDisabled && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /** This stand-in does not animate: the whole chart is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** This stand-in does not animate: the whole chart is drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
