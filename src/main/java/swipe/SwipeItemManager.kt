package swipe

import android.view.View
import android.widget.HorizontalScrollView

/**
 * Keeps the swiped-open rows of a list. A row's swipe view (named by [listener]) is a
 * [HorizontalScrollView] whose actions lie past its right edge; in [SwipeMode.Single] opening one
 * row closes the others.
 */
class SwipeItemManager(private val listener: StreamingListener) {

    private var mode = SwipeMode.Multiple
    private val rows = mutableMapOf<Int, HorizontalScrollView>()
    private val open = mutableSetOf<Int>()

    fun setMode(mode: SwipeMode) {
        this.mode = mode
    }

    fun isOpen(position: Int) = position in open

    /** Follows the swipe view of [row], shown at [position], closed unless it was left open there. */
    fun bind(row: View, position: Int) {
        val swipe = row.findViewById<HorizontalScrollView>(listener.getSwipeLayoutId(position))
        rows.entries.removeAll { it.value === swipe }
        rows[position] = swipe
        swipe.setOnScrollChangeListener(null)
        swipe.post { swipe.scrollTo(if (isOpen(position)) swipe.getChildAt(0).width else 0, 0) }
        // Swiping further open opens it; a row sliding back (closed by another) is no opening.
        swipe.setOnScrollChangeListener { _, scrollX, _, oldScrollX, _ ->
            if (scrollX == 0) open -= position else if (scrollX > oldScrollX) opened(position)
        }
    }

    private fun opened(position: Int) {
        if (!open.add(position) || mode != SwipeMode.Single) return
        (open - position).forEach { other ->
            open -= other
            rows[other]?.smoothScrollTo(0, 0)
        }
    }
}
