/*
 * A Groupie item whose layout root is a TextView; bind sets that view's text to the string
 * resource given at construction.
 */
package menuitems

import android.widget.TextView
import androidx.annotation.StringRes
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A list section's heading. */
class SectionHeaderItem(@StringRes private val titleRes: Int) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_menu_section_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).setText(titleRes)
    }
}
