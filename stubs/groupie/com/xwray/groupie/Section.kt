// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

/**
 * An optional header, the body groups, and an optional footer, in that order. While the body has
 * no rows, the placeholder (if one is set) shows in its place.
 */
open class Section : NestedGroup() {

    private var header: Group? = null
    private var footer: Group? = null
    private var placeholder: Group? = null
    private var isPlaceholderVisible = false
    private val children = ArrayList<Group>()

    /** The body groups, header and footer left out. */
    val groups: List<Group>
        get() = ArrayList(children)

    open fun add(group: Group) = addAll(listOf(group))

    open fun addAll(groups: Collection<Group>) {
        if (groups.isEmpty()) return
        hidePlaceholder()
        val start = headerRows() + childRows()
        groups.forEach {
            it.registerGroupDataObserver(this)
            children.add(it)
        }
        notifyItemRangeInserted(start, groups.sumOf { it.getItemCount() })
        refreshPlaceholder()
    }

    /** Puts [group] in the body at [position]. */
    open fun add(position: Int, group: Group) {
        hidePlaceholder()
        val start = headerRows() + children.subList(0, position).sumOf { it.getItemCount() }
        group.registerGroupDataObserver(this)
        children.add(position, group)
        notifyItemRangeInserted(start, group.getItemCount())
        refreshPlaceholder()
    }

    open fun remove(group: Group) {
        val index = children.indexOfFirst { it === group }
        if (index < 0) return
        hidePlaceholder()
        val start = headerRows() + children.subList(0, index).sumOf { it.getItemCount() }
        group.unregisterGroupDataObserver(this)
        children.removeAt(index)
        notifyItemRangeRemoved(start, group.getItemCount())
        refreshPlaceholder()
    }

    open fun removeAll(groups: Collection<Group>) = groups.toList().forEach { remove(it) }

    /** Empties the body; header and footer stay. */
    open fun clear() {
        if (children.isEmpty()) return
        hidePlaceholder()
        val rows = childRows()
        children.forEach { it.unregisterGroupDataObserver(this) }
        children.clear()
        notifyItemRangeRemoved(headerRows(), rows)
        refreshPlaceholder()
    }

    /** Swaps the body for [groups] at once, without comparing rows. */
    open fun replaceAll(groups: Collection<Group>) {
        val newGroups = groups.toList()
        clear()
        addAll(newGroups)
    }

    /**
     * Swaps the body for [groups], notifying only the rows that were added, removed, moved or
     * changed, as the items' isSameAs and hasSameContentAs tell.
     */
    @JvmOverloads
    open fun update(groups: Collection<Group>, detectMoves: Boolean = true) {
        val newGroups = groups.toList()
        val diff = DiffUtil.calculateDiff(
            DiffCallback(DiffCallback.rowsOf(children), DiffCallback.rowsOf(newGroups)), detectMoves
        )
        hidePlaceholder()
        children.forEach { it.unregisterGroupDataObserver(this) }
        children.clear()
        children.addAll(newGroups)
        children.forEach { it.registerGroupDataObserver(this) }
        diff.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(headerRows() + position, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(headerRows() + position, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) =
                notifyItemMoved(headerRows() + fromPosition, headerRows() + toPosition)
            override fun onChanged(position: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(headerRows() + position, count, payload)
        })
        refreshPlaceholder()
    }

    open fun setHeader(group: Group) {
        removeHeader()
        group.registerGroupDataObserver(this)
        header = group
        notifyItemRangeInserted(0, group.getItemCount())
    }

    open fun removeHeader() {
        val old = header ?: return
        old.unregisterGroupDataObserver(this)
        header = null
        notifyItemRangeRemoved(0, old.getItemCount())
    }

    open fun setFooter(group: Group) {
        removeFooter()
        group.registerGroupDataObserver(this)
        footer = group
        notifyItemRangeInserted(headerRows() + bodyRows(), group.getItemCount())
    }

    open fun removeFooter() {
        val old = footer ?: return
        old.unregisterGroupDataObserver(this)
        footer = null
        notifyItemRangeRemoved(headerRows() + bodyRows(), old.getItemCount())
    }

    /** [group] shows in the body's place while the body has no rows. */
    open fun setPlaceholder(group: Group) {
        hidePlaceholder()
        placeholder?.unregisterGroupDataObserver(this)
        group.registerGroupDataObserver(this)
        placeholder = group
        refreshPlaceholder()
    }

    /** No placeholder shows any more. */
    open fun removePlaceholder() {
        hidePlaceholder()
        placeholder?.unregisterGroupDataObserver(this)
        placeholder = null
    }

    override fun getGroupCount(): Int =
        (if (header != null) 1 else 0) + bodyGroupCount() + (if (footer != null) 1 else 0)

    override fun getGroup(position: Int): Group {
        var index = position
        header?.let {
            if (index == 0) return it
            index--
        }
        if (index < bodyGroupCount()) return if (isPlaceholderVisible) placeholder!! else children[index]
        index -= bodyGroupCount()
        footer?.let { if (index == 0) return it }
        throw IndexOutOfBoundsException("No group at $position; the section shows ${getGroupCount()}")
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(group, positionStart, itemCount)
        refreshPlaceholder()
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(group, positionStart, itemCount)
        refreshPlaceholder()
    }

    private fun bodyGroupCount() = if (isPlaceholderVisible) 1 else children.size

    private fun headerRows() = header?.getItemCount() ?: 0

    private fun childRows() = children.sumOf { it.getItemCount() }

    private fun bodyRows() = if (isPlaceholderVisible) placeholder!!.getItemCount() else childRows()

    private fun hidePlaceholder() {
        if (!isPlaceholderVisible) return
        isPlaceholderVisible = false
        notifyItemRangeRemoved(headerRows(), placeholder!!.getItemCount())
    }

    /** Shows the placeholder when the body has no rows, and hides it once the body has some. */
    private fun refreshPlaceholder() {
        val shown = placeholder ?: return
        val wanted = childRows() == 0
        if (wanted == isPlaceholderVisible) return
        if (wanted) {
            isPlaceholderVisible = true
            notifyItemRangeInserted(headerRows(), shown.getItemCount())
        } else {
            hidePlaceholder()
            notifyItemRangeInserted(headerRows(), childRows())
        }
    }
}
