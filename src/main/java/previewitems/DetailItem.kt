package previewitems

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A line of a preview's section (a scheme's name), across the row. */
class DetailItem(private val text: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_preview_line

    override fun getSpanSize(spanCount: Int, position: Int) = spanCount

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).text = text
    }
}
