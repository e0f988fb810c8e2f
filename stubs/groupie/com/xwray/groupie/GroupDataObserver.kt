// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

/** Hears a group's row changes, in positions relative to that group. */
interface GroupDataObserver {
    fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int)

    fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int)

    fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int, payload: Any?)

    fun onItemMoved(group: Group, fromPosition: Int, toPosition: Int)
}
