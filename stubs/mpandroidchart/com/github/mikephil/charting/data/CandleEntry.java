// Stand-in for MPAndroidChart's CandleEntry (the chart library is not served here): a candle's
// point; the marker reads its high. Its y is the middle of the high-low range.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.high = shadowH;
    }

    public float getHigh() {
        return high;
    }
}
