/*
 * Draws a divider along the bottom edge of each row the RecyclerView has laid out.
 */
package payofftable

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/** A thin line under each row of the pay-off table. */
class PayOffDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = 0x1F000000; strokeWidth = 1f }

    /**
     * onDrawOver runs after the rows are drawn, so the line stays on top of each row's own
     * background.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawLine(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
