// Stand-in for MPAndroidChart's LineDataSet (the chart library is not served here): a line's
// entries and how to draw them (colour, width, fill, circles, highlight indicators).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /** How points are joined; this stand-in draws straight segments. */
    public enum Mode { LINEAR }

    private final List<Entry> entries;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private int color = Color.rgb(66, 133, 244);
    /**
     * Starts at 1 here, while MPAndroidChart's LineDataSet starts at 2.5.
     */
    private float lineWidth = 1f;
    private boolean drawFilled;
    private int fillColor = color;
    private boolean drawCircles = true;
    private int circleColor = color;
    /**
     * Starts at 10 here, while MPAndroidChart starts data sets at 17.
     */
    private float valueTextSize = 10f;
    private boolean highlightEnabled = true;
    private int highLightColor = Color.rgb(255, 160, 0);
    private boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> values, String label) {
        this.entries = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        // Stored as given in this stub; MPAndroidChart clamps the width to a range and converts it
        // to pixels, so getLineWidth here returns unconverted dp.
        this.lineWidth = width;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    /** Size in dp of the value drawn at each point; 0 draws no values. */
    public void setValueTextSize(float size) {
        // Stored as given, while MPAndroidChart converts the size from dp to pixels.
        this.valueTextSize = size;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    /** Both the vertical and the horizontal line through a highlighted point. */
    public void setDrawHighlightIndicators(boolean enabled) {
        this.drawHighlightIndicators = enabled;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return drawHighlightIndicators;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHighlightIndicators;
    }
}
