/*
 * Supplies the popup shown over a highlighted chart entry, filling one text view with a label and
 * the entry's y value formatted to two decimals. refreshContent takes the label from the entry's
 * data when that is a Date. Otherwise it calls labelFor, which searches the value pairs passed in
 * at construction for one whose first element equals the y value.
 */
package com.calrirex.mobile.mutualfund.chart

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.calrirex.mobile.mutualfund.R

import java.util.Date
import java.util.Locale

import dates.DateFormats

@SuppressLint("ViewConstructor")
class ChartMarkerView(context: Context, private val values: List<Pair<Float, String>>) :
    MarkerView(context, R.layout.inc_marker) {

    val textView: TextView = findViewById(R.id.text)


    /**
     * A marker 100 px wide and 40 px tall gets the offset (-50, -40), so its bottom centre sits on
     * the highlighted point.
     */
    override fun getOffset(): MPPointF {
        return MPPointF(
            -(width / 2).toFloat(), // center the marker horizontally
            -height.toFloat() // draw the marker above the highlighted point
        )
    }


    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
        if (entry != null) {
            val date = entry.data
            textView.text =
                if (date is Date) context.getString(
                    R.string.mf_text_marker_view,
                    DateFormats.dateFormat.format(date),
                    String.format(Locale.ENGLISH, "%.2f", entry.y)
                ) else context.getString(
                    R.string.mf_text_marker_view,
                    labelFor(entry.y),
                    String.format(Locale.ENGLISH, "%.2f", entry.y)
                )
        }
        super.refreshContent(entry, highlight)
    }

    /**
     * This is an exact float comparison; the first matching pair wins, and no match returns an
     * empty label.
     */
    fun labelFor(x: Float): String {
        for (point in values) {
            if (point.first == x) {
                return point.second
            }
        }
        return ""
    }
}
