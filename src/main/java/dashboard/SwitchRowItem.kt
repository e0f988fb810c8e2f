/*
 * A switch row that keeps its own checked flag, so rebinding shows the user's last choice.
 */
package dashboard

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row with a switch: [onToggle] hears each change the user makes. */
class SwitchRowItem(
    private val titleRes: Int,
    private var checked: Boolean,
    private val onToggle: (Boolean) -> Unit
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_switch

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.insta_row_title).setText(titleRes)
        viewHolder.itemView.findViewById<SwitchCompat>(R.id.insta_row_switch).apply {
            // Cleared first so that setting isChecked from the stored flag on a recycled view does
            // not call onToggle as if the user had changed it.
            setOnCheckedChangeListener(null)
            isChecked = checked
            setOnCheckedChangeListener { _, on ->
                checked = on
                onToggle(on)
            }
        }
    }
}
