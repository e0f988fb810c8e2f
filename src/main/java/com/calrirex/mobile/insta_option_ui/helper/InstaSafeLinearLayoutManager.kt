/*
 * A LinearLayoutManager that catches an IndexOutOfBoundsException thrown while laying out
 * children, logs it and returns without finishing that pass. It also reports no support for
 * predictive item animations.
 */
package com.calrirex.mobile.insta_option_ui.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger

class InstaSafeLinearLayoutManager(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Logged and swallowed so a failed layout pass does not crash the screen
            Logger.e(e, "IOOBE in RecyclerView")
        }
    }

    /**
     * Returning false means RecyclerView skips the pre-layout pass that predictive animations
     * need.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
