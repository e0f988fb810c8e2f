/*
 * Shows one exchange's title string as a text row.
 */
package indexmanagers

import android.widget.TextView
import androidx.annotation.StringRes
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The title over one exchange's index lists. */
class IndexHeaderItem(@StringRes private val title: Int) : Item<GroupieViewHolder>(title.toLong()) {

    override fun getLayout() = R.layout.item_index_header

    /**
     * The layout's root view must be a TextView, or this cast fails.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).setText(title)
    }
}
