// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

/**
 * A head row that always shows, and children that show only while expanded. The head must be an
 * [ExpandableItem]; it is handed this group so that it can call [onToggleExpanded].
 */
class ExpandableGroup(private val expandableItem: Group) : NestedGroup() {

    private val children = ArrayList<Group>()
    private var expanded = false

    init {
        require(expandableItem is ExpandableItem) { "The head of an ExpandableGroup must be an ExpandableItem" }
        expandableItem.setExpandableGroup(this)
        expandableItem.registerGroupDataObserver(this)
    }

    fun add(group: Group) {
        group.registerGroupDataObserver(this)
        children.add(group)
        if (expanded) notifyItemRangeInserted(getItemCount() - group.getItemCount(), group.getItemCount())
    }

    fun isExpanded(): Boolean = expanded

    /** Shows the children when collapsed, hides them when expanded. */
    fun onToggleExpanded() {
        val childRows = children.sumOf { it.getItemCount() }
        expanded = !expanded
        if (expanded) {
            notifyItemRangeInserted(expandableItem.getItemCount(), childRows)
        } else {
            notifyItemRangeRemoved(expandableItem.getItemCount(), childRows)
        }
    }

    override fun getGroupCount(): Int = 1 + if (expanded) children.size else 0

    override fun getGroup(position: Int): Group = if (position == 0) expandableItem else children[position - 1]
}
