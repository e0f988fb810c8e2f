package common

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * The row a trading report shows when it has nothing: "no pending orders" ([kind] 0, orders) or
 * "no net positions" ([kind] 1, positions) of the report [type], with a button that runs [action].
 */
class EmptyStateItem(private val kind: Int, private val type: String, private val action: () -> Unit) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_tr_empty_state

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val text = if (kind == 0) R.string.tr_empty_orders else R.string.tr_empty_positions
        view.findViewById<TextView>(R.id.tv_tr_empty).text = view.context.getString(text, type.lowercase())
        view.findViewById<TextView>(R.id.btn_tr_empty_action).setOnClickListener { action() }
    }
}
