// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

import android.view.View

fun interface OnItemLongClickListener {
    /** True when the long click was handled. */
    fun onItemLongClick(item: Item<*>, view: View): Boolean
}
