// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

/**
 * A group made of the groups it shows in order. It passes its children's row changes on to its
 * own observers, shifted by the rows shown before that child.
 */
abstract class NestedGroup : Group, GroupDataObserver {

    private val observers = ArrayList<GroupDataObserver>()

    /** The shown child at [position]. */
    abstract fun getGroup(position: Int): Group

    /** How many children are shown. */
    abstract fun getGroupCount(): Int

    override fun getItemCount(): Int = (0 until getGroupCount()).sumOf { getGroup(it).getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var offset = 0
        for (index in 0 until getGroupCount()) {
            val group = getGroup(index)
            val size = group.getItemCount()
            if (position < offset + size) return group.getItem(position - offset)
            offset += size
        }
        throw IndexOutOfBoundsException("No item at $position; the group has $offset items")
    }

    override fun getPosition(item: Item<*>): Int {
        var offset = 0
        for (index in 0 until getGroupCount()) {
            val group = getGroup(index)
            val position = group.getPosition(item)
            if (position >= 0) return offset + position
            offset += group.getItemCount()
        }
        return -1
    }

    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        // A second registration of the same observer is ignored in this stub, unlike Groupie,
        // which throws IllegalStateException.
        if (observers.none { it === groupDataObserver }) observers.add(groupDataObserver)
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        observers.removeAll { it === groupDataObserver }
    }

    /** Rows shown before [group], or -1 when [group] is not shown here. */
    protected fun getItemCountBeforeGroup(group: Group): Int {
        var offset = 0
        for (index in 0 until getGroupCount()) {
            val child = getGroup(index)
            if (child === group) return offset
            offset += child.getItemCount()
        }
        return -1
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        val offset = getItemCountBeforeGroup(group)
        if (offset >= 0) notifyItemRangeInserted(offset + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        val offset = getItemCountBeforeGroup(group)
        if (offset >= 0) notifyItemRangeRemoved(offset + positionStart, itemCount)
    }

    override fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int, payload: Any?) {
        val offset = getItemCountBeforeGroup(group)
        if (offset >= 0) notifyItemRangeChanged(offset + positionStart, itemCount, payload)
    }

    override fun onItemMoved(group: Group, fromPosition: Int, toPosition: Int) {
        val offset = getItemCountBeforeGroup(group)
        if (offset >= 0) notifyItemMoved(offset + fromPosition, offset + toPosition)
    }

    protected fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        // This stub passes on no change of zero rows and tells observers in the order they
        // registered; Groupie forwards every such call and tells its observers from last to first.
        if (itemCount > 0) observers.toList().forEach { it.onItemRangeInserted(this, positionStart, itemCount) }
    }

    protected fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        if (itemCount > 0) observers.toList().forEach { it.onItemRangeRemoved(this, positionStart, itemCount) }
    }

    protected fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        if (itemCount > 0) observers.toList().forEach { it.onItemRangeChanged(this, positionStart, itemCount, payload) }
    }

    protected fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        observers.toList().forEach { it.onItemMoved(this, fromPosition, toPosition) }
    }
}
