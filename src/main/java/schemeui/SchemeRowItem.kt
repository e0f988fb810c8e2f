package schemeui

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/**
 * A plan row of the broker's plan list: the row at a position shows that plan of [items]; while
 * [enabled] (unpaid) a tap chooses it.
 */
class SchemeRowItem(
    private val items: List<SchemeListItem>,
    private val actions: PublishSubject<SchemeAction>,
    private val enabled: Boolean
) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_option_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val item = items[position]
        viewHolder.itemView.findViewById<TextView>(R.id.tv_option).text = item.scheme.name
        viewHolder.itemView.isSelected = item.selected
        viewHolder.itemView.isEnabled = enabled
        viewHolder.itemView.setOnClickListener {
            if (enabled) actions.onNext(SchemeAction.DpChange(items, item.key))
        }
    }
}
