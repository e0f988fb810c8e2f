/*
 * Acts as a vertical-or-horizontal LinearLayoutManager that logs and swallows
 * IndexOutOfBoundsException during child layout, and never reports that vertical scrolling is
 * possible.
 */
package com.calrirex.mobile.coreui.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger

class SafeLinearLayoutManager(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.e(e, "IOOBE in RecyclerView")
        }
    }

    override fun canScrollVertically(): Boolean {
        return false // Disable vertical scrolling
    }
}
