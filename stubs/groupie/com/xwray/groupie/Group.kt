// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

/** A block of list rows: one item, or a nesting of groups. */
interface Group {
    fun getItemCount(): Int

    fun getItem(position: Int): Item<*>

    /** Position of [item] inside this group, or -1. */
    fun getPosition(item: Item<*>): Int

    fun registerGroupDataObserver(groupDataObserver: GroupDataObserver)

    fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver)
}
