// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

/** The head row of an [ExpandableGroup]; it gets its group so that it can toggle it. */
interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}
