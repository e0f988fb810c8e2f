// Stand-in for MPAndroidChart's LineChart (the chart library is not served here): keeps its line
// data and axes and draws them plainly: each data set as a polyline (filled to the zero line when
// asked), axis lines, grid lines and labels, a legend. A touch highlights the nearest point (and a
// drag moves it, if enabled); the highlighted point gets its indicator lines and the marker.
// It does not zoom, pan or animate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends Chart {

    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final float TEXT_SIZE_DP = 10f;
    private static final float GAP_DP = 4f;
    private static final int FILL_ALPHA = 85;
    private static final int MAX_VALUES_DRAWN = 100;
    private static final int GRID_COLOR = Color.rgb(210, 210, 210);
    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean highlightPerDragEnabled = true;
    private boolean dragEnabled = true;
    private Highlight highlighted;
    private Entry highlightedEntry;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public LineData getData() {
        return data;
    }

    /** New data drops the highlight. */
    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Kept for its callers; as this stand-in never zooms, there is nothing to pan. */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Accepted for its callers; this stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Accepted for its callers; this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || data == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            keepTouchFromParent();
            // Each press moves the highlight here and no touch clears it, unlike MPAndroidChart,
            // where a second tap on the highlighted point clears the highlight.
            highlightNearest(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_MOVE && highlightPerDragEnabled) {
            highlightNearest(event.getX(), event.getY());
        }
        return true;
    }

    private void highlightNearest(float touchX, float touchY) {
        if (!computeBounds() || !layoutContent()) {
            return;
        }
        List<ILineDataSet> sets = data.getDataSets();
        float best = Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                // The point nearest the touch in straight-line pixel distance wins, however far
                // away; MPAndroidChart first takes the entries closest in x to the touch, then the
                // closest of those, within its maximum highlight distance.
                float distance = (float) Math.hypot(px(entry.getX()) - touchX, py(entry.getY()) - touchY);
                if (distance < best) {
                    best = distance;
                    highlightedEntry = entry;
                    highlighted = new Highlight(entry.getX(), entry.getY(), i);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(dp(TEXT_SIZE_DP));
        if (!computeBounds()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (!layoutContent()) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(content, paint);
        }
        float gap = dp(GAP_DP);
        drawAxis(canvas, axisLeft, true, content.left, Paint.Align.RIGHT, -gap);
        drawAxis(canvas, axisRight, true, content.right, Paint.Align.LEFT, gap);
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            drawAxis(canvas, xAxis, false, content.bottom, Paint.Align.CENTER, gap + paint.getTextSize());
        } else {
            drawAxis(canvas, xAxis, false, content.top, Paint.Align.CENTER, -gap);
        }
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        // The description is never drawn here, although MPAndroidChart draws its text, by default
        // "Description Label", in the lower right corner while it is enabled.
        drawLegend(canvas);
    }

    /** The data's x and y range; false when there is no entry to draw. */
    private boolean computeBounds() {
        if (data == null) {
            return false;
        }
        boolean any = false;
        for (ILineDataSet set : data.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                if (!any) {
                    xMin = xMax = entry.getX();
                    yMin = yMax = entry.getY();
                    any = true;
                }
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin == xMax) {
            xMin -= 1f;
            xMax += 1f;
        }
        if (yMin == yMax) {
            yMin -= 1f;
            yMax += 1f;
        }
        return any;
    }

    /** The plot area inside the view, leaving room for labels and legend; false when none is left. */
    private boolean layoutContent() {
        paint.setTextSize(dp(TEXT_SIZE_DP));
        float gap = dp(GAP_DP);
        float textHeight = paint.getFontSpacing();
        float left = gap;
        float right = gap;
        float top = gap;
        float bottom = gap;
        if (showsLabels(axisLeft)) {
            left += widestLabel(axisLeft, yMin, yMax) + gap;
        }
        if (showsLabels(axisRight)) {
            right += widestLabel(axisRight, yMin, yMax) + gap;
        }
        if (showsLabels(xAxis)) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += textHeight + gap;
            } else {
                top += textHeight + gap;
            }
        }
        if (legendShown()) {
            bottom += textHeight + gap;
        }
        if (showsLabels(axisLeft) || showsLabels(axisRight)) {
            // room for half of the top and bottom value labels, which are centred on their lines
            top = Math.max(top, gap + textHeight / 2f);
            bottom = Math.max(bottom, gap + textHeight / 2f);
        }
        content.set(left, top, getWidth() - right, getHeight() - bottom);
        return content.width() > 0 && content.height() > 0;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    /**
     * The lowest and highest values touch the bottom and top of the plot area, and both y axes
     * share one range; MPAndroidChart by default leaves a tenth of the range free above and below,
     * and gives each y axis the range of the data sets that depend on it.
     */
    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private static boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /** Label values from min to max: about labelCount of them, steps a multiple of the granularity. */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        // Labels start at the data's minimum, or the first multiple of the granularity, and step
        // by an even share of the range; MPAndroidChart rounds the step to a round number and
        // starts at a multiple of it.
        float step = (max - min) / (axis.getLabelCount() - 1);
        float granularity = axis.getGranularity();
        float first = min;
        if (granularity > 0f) {
            step = (float) Math.ceil(step / granularity) * granularity;
            first = (float) Math.ceil(min / granularity) * granularity;
        }
        int count = Math.max(0, (int) Math.floor((max - first) / step + 1e-4) + 1);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    private static String label(float value, float min, float max) {
        float range = max - min;
        int digits = range >= 10f ? 0 : range >= 1f ? 1 : 2;
        return Utils.formatNumber(value, digits, true);
    }

    private float widestLabel(AxisBase axis, float min, float max) {
        float widest = 0f;
        for (float value : labelValues(axis, min, max)) {
            widest = Math.max(widest, paint.measureText(label(value, min, max)));
        }
        return widest;
    }

    /**
     * Grid lines at the label values, the axis line at {@code at} (an x for a vertical axis, a y
     * for the horizontal one), then the labels, moved from the axis line by labelOffset.
     */
    private void drawAxis(Canvas canvas, AxisBase axis, boolean vertical, float at,
                          Paint.Align align, float labelOffset) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = vertical ? yMin : xMin;
        float max = vertical ? yMax : xMax;
        float[] values = labelValues(axis, min, max);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        // Grid lines take one fixed light grey here; in MPAndroidChart each axis has its own grid
        // colour, grey by default.
        paint.setColor(GRID_COLOR);
        for (float value : axis.isDrawGridLinesEnabled() ? values : new float[0]) {
            if (vertical) {
                canvas.drawLine(content.left, py(value), content.right, py(value), paint);
            } else {
                canvas.drawLine(px(value), content.top, px(value), content.bottom, paint);
            }
        }
        paint.setColor(axis.getAxisLineColor());
        if (vertical) {
            canvas.drawLine(at, content.top, at, content.bottom, paint);
        } else {
            canvas.drawLine(content.left, at, content.right, at, paint);
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextAlign(align);
        for (float value : values) {
            String text = label(value, min, max);
            if (vertical) {
                canvas.drawText(text, at + labelOffset, py(value) + paint.getTextSize() / 3f, paint);
            } else {
                canvas.drawText(text, px(value), at + labelOffset, paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Entry first = set.getEntryForIndex(0);
        Entry last = set.getEntryForIndex(count - 1);
        if (set.isDrawFilledEnabled()) {
            float base = py(Math.max(yMin, Math.min(yMax, 0f)));
            path.reset();
            path.moveTo(px(first.getX()), base);
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                path.lineTo(px(entry.getX()), py(entry.getY()));
            }
            path.lineTo(px(last.getX()), base);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(FILL_ALPHA);
            canvas.drawPath(path, paint);
        }
        path.reset();
        path.moveTo(px(first.getX()), py(first.getY()));
        for (int i = 1; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            path.lineTo(px(entry.getX()), py(entry.getY()));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        if (set.isDrawCirclesEnabled()) {
            paint.setColor(set.getCircleColor());
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                // Circles are plain 3 dp dots here; MPAndroidChart's line data sets default to an
                // 8 dp radius with a hole drawn in each circle.
                canvas.drawCircle(px(entry.getX()), py(entry.getY()), dp(3f), paint);
            }
        }
        if (set.getValueTextSize() > 0f && count <= MAX_VALUES_DRAWN) {
            paint.setColor(set.getColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                String text = label(entry.getY(), yMin, yMax);
                canvas.drawText(text, px(entry.getX()), py(entry.getY()) - dp(GAP_DP), paint);
            }
            paint.setTextSize(dp(TEXT_SIZE_DP));
        }
    }

    private void drawHighlight(Canvas canvas) {
        List<ILineDataSet> sets = data.getDataSets();
        if (highlighted == null || highlighted.getDataSetIndex() >= sets.size()) {
            return;
        }
        ILineDataSet set = sets.get(highlighted.getDataSetIndex());
        float x = px(highlightedEntry.getX());
        float y = py(highlightedEntry.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(set.getHighLightColor());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        IMarker marker = getMarker();
        if (marker != null) {
            marker.refreshContent(highlightedEntry, highlighted);
            marker.draw(canvas, x, y);
        }
    }

    private boolean legendShown() {
        if (!getLegend().isEnabled() || data == null) {
            return false;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** One coloured square and label per labelled data set, in a row under the chart. */
    private void drawLegend(Canvas canvas) {
        if (!legendShown()) {
            return;
        }
        float gap = dp(GAP_DP);
        float box = paint.getTextSize() * 0.8f;
        float baseline = getHeight() - gap - paint.getFontMetrics().descent;
        float x = content.left;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, paint);
            x += box + gap;
            paint.setColor(getLegend().getTextColor());
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + 2 * gap;
        }
    }
}
