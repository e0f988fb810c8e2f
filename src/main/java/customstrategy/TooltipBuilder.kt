/*
 * Builds a popup that holds one white-on-dark-grey label; callers place and show the returned
 * window themselves.
 */
package customstrategy

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A small dismissable tip shown by a view. */
object TooltipBuilder {
    fun create(context: Context, text: String): PopupWindow {
        val label = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
            setPadding(24, 16, 24, 16)
        }
        // The true argument makes the window focusable, and together with isOutsideTouchable a tap
        // off the tip dismisses it.
        return PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }
    }
}
