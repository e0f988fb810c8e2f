// Stand-in for MPAndroidChart's Legend (the chart library is not served here): the row of
// data-set labels under the chart, drawn by the chart while enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
