/*
 * Shows a title given as a string resource id, and the text is looked up only when the row is
 * bound.
 */
package header

import android.widget.TextView
import androidx.annotation.StringRes
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A list section's title row. */
class HeaderItem(@StringRes private val title: Int) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_header_title).setText(title)
    }
}
