// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

import android.view.View
import java.util.concurrent.atomic.AtomicLong

/** One list row: its layout, how it binds, and a group of exactly itself. */
abstract class Item<VH : GroupieViewHolder> @JvmOverloads constructor(
    private val id: Long = nextId.decrementAndGet()
) : Group {

    private var parentDataObserver: GroupDataObserver? = null

    /** The row's layout resource; it is also the row's view type. */
    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    open fun bind(viewHolder: VH, position: Int, payloads: List<Any>) = bind(viewHolder, position)

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    /** Called when the row's view is recycled. */
    open fun unbind(viewHolder: VH) {}

    open fun getId(): Long = id

    /** Columns the row takes in a grid of [spanCount] columns: the whole width unless overridden. */
    open fun getSpanSize(spanCount: Int, position: Int): Int = spanCount

    /** Whether [other] shows the same thing, so that an update moves or rebinds the row. */
    open fun isSameAs(other: Item<*>): Boolean = getLayout() == other.getLayout() && getId() == other.getId()

    /** Whether [other] looks the same, so that an update need not rebind the row. */
    open fun hasSameContentAs(other: Item<*>): Boolean = this == other

    /** Rebinds this row wherever it is shown. */
    fun notifyChanged() {
        parentDataObserver?.onItemRangeChanged(this, 0, 1, null)
    }

    override fun getItemCount(): Int = 1

    override fun getItem(position: Int): Item<*> {
        if (position != 0) throw IndexOutOfBoundsException("An item has only position 0, not $position")
        return this
    }

    override fun getPosition(item: Item<*>): Int = if (item === this) 0 else -1

    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        parentDataObserver = groupDataObserver
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        if (parentDataObserver === groupDataObserver) parentDataObserver = null
    }

    private companion object {
        val nextId = AtomicLong(0)
    }
}
