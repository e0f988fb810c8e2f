// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

import androidx.recyclerview.widget.DiffUtil

/** Compares two row lists by the items' own sameness rules, for update(...). */
internal class DiffCallback(
    private val oldItems: List<Item<*>>,
    private val newItems: List<Item<*>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        newItems[newItemPosition].isSameAs(oldItems[oldItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        newItems[newItemPosition].hasSameContentAs(oldItems[oldItemPosition])

    companion object {
        fun rowsOf(groups: Collection<Group>): List<Item<*>> =
            groups.flatMap { group -> (0 until group.getItemCount()).map { group.getItem(it) } }
    }
}
