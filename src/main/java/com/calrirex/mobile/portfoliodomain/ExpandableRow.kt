/*
 * A list row that shows its summary and, while open, label and value lines beneath it. The open
 * flag also serves as the row's selection flag, so selecting the row opens it and clearing the
 * selection closes it. Each change triggers a rebind, which refills the detail lines from
 * details().
 */
package com.calrirex.mobile.portfoliodomain

import android.view.View
import android.widget.LinearLayout
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import selection.SelectionAdapter

/** A holding's row that opens to show label and value lines below its summary. */
abstract class ExpandableRow : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var expanded = false

    override fun getLayout() = R.layout.pf_item_expandable

    fun isExpanded() = expanded

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        // Without this the row keeps its old look; notifyChanged has Groupie call bind again with
        // the new flag.
        notifyChanged()
    }

    override fun isSelected() = expanded

    override fun setSelected(selected: Boolean) = setExpanded(selected)

    /** Fills the summary row (a [PortfolioRows.ROW]). */
    protected abstract fun bindSummary(summary: View)

    /** The lines shown while open: label and value. */
    protected abstract fun details(): List<Pair<String, String>>

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        bindSummary(row.findViewById(R.id.pf_summary))
        row.findViewById<LinearLayout>(R.id.pf_details).apply {
            // Views are reused between binds, so old detail lines are cleared first; a closed row
            // ends up empty and hidden.
            removeAllViews()
            visibility = if (expanded) View.VISIBLE else View.GONE
            if (expanded) details().forEach { (label, value) ->
                val line = View.inflate(context, PortfolioRows.ROW, null)
                // Each line reuses the portfolio row layout, with the label as its title and the
                // text on the value side.
                PortfolioRows.bindRow(line, label, value = value)
                addView(line)
            }
        }
    }
}
