package com.calrirex.mobile.home_revamp_ui.util

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Smooth scrolls take about scrollDuration ms, scaled by how far the target is.
 */
class ScrollingLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean, val scrollDuration: Int) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {

        // Does nothing when the list has no attached children.
        recyclerView.getChildAt(0)?.also { firstVisibleChild ->

            // Calculate how far away we are from the requested position as number of indexes
            // Multiple this with the height of a list element, to get distance in pixels to scroll
            Math.abs((recyclerView.getChildLayoutPosition(firstVisibleChild) - position) * firstVisibleChild.height).let { distance ->
                ScrollingSmoothScroller(recyclerView.context, if (distance != 0) distance else Math.abs(firstVisibleChild.y).toInt(), scrollDuration).also { scroller ->
                    scroller.targetPosition = position
                    startSmoothScroll(scroller)
                }
            }
        }
    }

    /**
     * @param context the running activity context, needed to create a LinearSmoothScroller instance
     * @param distance how far we need to scroll in pixels
     * @param duration how many ms we want the scroll to take
     */
    inner class ScrollingSmoothScroller(context: Context,
                                        distance: Int,
                                        duration: Int) : LinearSmoothScroller(context) {

        private val distanceF = distance.toFloat()
        private val durationF = duration.toFloat()

        override fun calculateTimeForScrolling(dx: Int): Int {

            // This defines how fast we want to scroll. We are taking how fast we want the entire scroll
            // to take, and proportional to how many pixels are in the total distance to scroll
            val proportion = dx / distanceF

            // Time for dx pixels is duration × dx / distance. Example: distance 500, duration 250
            // and dx 100 give 50 ms.
            return (durationF * proportion).toInt()
        }


        /**
         * Uses the outer manager's direction for the target.
         */
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? = this@ScrollingLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
    }
}
