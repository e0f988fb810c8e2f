/*
 * Draws the bubble shown over a highlighted chart point. It writes the point's value into a text
 * view, tints the bubble red or green, and keeps it within a fixed horizontal band of the screen.
 * The chart library calls refreshContent when a point is highlighted, then uses getOffset and draw
 * to place the bubble.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.calrirex.mobile.insta_option_ui.R
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils

@SuppressLint("ViewConstructor")
class CustomMarkerView @JvmOverloads constructor(
    context: Context,
    layoutResource: Int
) : MarkerView(context, layoutResource) {

    private val contentText: TextView = findViewById(R.id.tvContent)
    private val rootLayout: RelativeLayout = findViewById(R.id.rootView)
    /**
     * Read once at construction, so clamping in draw uses the display width, not the chart's
     * width.
     */
    private val screenWidth: Int = resources.displayMetrics.widthPixels

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry, highlight: Highlight) {
        // Candle entries show their high and any other entry shows y, both formatted with no
        // decimals and with grouping separators.
        if (e is CandleEntry) {
            contentText.text = Utils.formatNumber(e.high, 0, true)
        } else {
            contentText.text = Utils.formatNumber(e.y, 0, true)
        }
        // The colour follows the formatted text, so any text containing a minus sign gets the red
        // background.
        if(contentText.text.toString().contains("-")){
            rootLayout.setBackgroundResource(R.drawable.ic_rounded_corner_red)
        }else{
            rootLayout.setBackgroundResource(R.drawable.ic_rounded_corner_green)
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centres the marker on the point horizontally and puts its bottom edge at the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        // Check marker position and update offsets.
        var posXOffset = posX;
        posXOffset += offset.x;
        // For a 1080 px wide display, the marker's left edge is kept between about 102.9 px and
        // 755.2 px.
        val xMinOffset = screenWidth / 10.5;
        val xMaxOffset = screenWidth / 1.43;
        if (posXOffset < xMinOffset) {
            posXOffset = xMinOffset.toFloat();
        }
        if (posXOffset > xMaxOffset) {
            posXOffset = xMaxOffset.toFloat();
        }

        // translate to the correct position and draw
        canvas.apply {
            // Only x is translated, and posY and the offset's y are unused, so the marker is drawn
            // from the top of the canvas.
            translate(posXOffset, 0f);
            // This calls the single-argument View.draw on the translated canvas, not this method.
            draw(this);
            // Undoes the translation so the chart's later drawing starts from the original canvas
            // origin.
            translate(-posXOffset, -0f);
        }
    }
}
