// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of groups: it shows their rows in order, inflates each row
 * from its item's layout, binds it through the item, and follows the groups' changes.
 */
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {

    /** The adapter's groups, in order; its row changes become the adapter's notifications. */
    private val root = Section().also { it.registerGroupDataObserver(this) }
    private var onItemClickListener: OnItemClickListener? = null
    private var lastItemForViewType: Item<*>? = null

    /**
     * Columns of the grid the rows lay out in. Callers read and write it both as a property and
     * through getSpanCount()/setSpanCount(), as Kotlin code can on the Java library.
     */
    var spanCount: Int = 1
        @JvmName("spanCountValue") get
        @JvmName("spanCountAssign") set

    /** Gives each row the columns its item asks for; hand it to a GridLayoutManager. */
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int =
            if (position in 0 until itemCount) getItem(position).getSpanSize(spanCount, position) else spanCount
    }
        @JvmName("spanSizeLookupValue") get

    fun getSpanCount(): Int = spanCount

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    fun getSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = spanSizeLookup

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun add(group: Group) = root.add(group)

    fun addAll(groups: Collection<Group>) = root.addAll(groups)

    fun clear() = root.clear()

    /**
     * Swaps the groups for [groups], notifying only the rows that were added, removed, moved or
     * changed, as the items' isSameAs and hasSameContentAs tell.
     */
    fun update(groups: Collection<Group>) = root.update(groups)

    fun getItem(position: Int): Item<*> = root.getItem(position)

    /** The group added at [index] (0 for the first `add`). */
    fun getTopLevelGroup(index: Int): Group = root.getGroup(index)

    /** Adapter position of an item, or of a group's first row (nested groups too); -1 when not shown. */
    fun getAdapterPosition(group: Group): Int =
        if (group.getItemCount() == 0) -1 else root.getPosition(group.getItem(0))

    override fun getItemCount(): Int = root.getItemCount()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        lastItemForViewType = item
        return item.getLayout()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = lastItemForViewType?.takeIf { it.getLayout() == viewType }
            ?: (0 until itemCount).map { getItem(it) }.first { it.getLayout() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position) as Item<GroupieViewHolder>
        holder.bind(item, onItemClickListener)
        item.bind(holder, position, payloads)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: VH) {
        (holder.item as Item<GroupieViewHolder>?)?.unbind(holder)
        holder.unbind()
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) =
        notifyItemRangeInserted(positionStart, itemCount)

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) =
        notifyItemRangeRemoved(positionStart, itemCount)

    override fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int, payload: Any?) =
        notifyItemRangeChanged(positionStart, itemCount, payload)

    override fun onItemMoved(group: Group, fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)
}
