/*
 * Shows a title as a header row that fills every column of a grid.
 */
package previewitems

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A preview's section title, across the row. */
class SectionHeaderItem(private val title: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_preview_title

    override fun getSpanSize(spanCount: Int, position: Int) = spanCount

    /**
     * The layout's root must be a TextView, or this cast throws.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).text = title
    }
}
