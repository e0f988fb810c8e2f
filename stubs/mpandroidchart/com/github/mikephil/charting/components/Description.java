// Stand-in for MPAndroidChart's Description (the chart library is not served here): the chart's
// description label; this stand-in has no text to draw, only the shown flag its callers set.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
