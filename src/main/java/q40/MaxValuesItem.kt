package q40

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The analysis's head row: the strategy's largest loss and largest profit at expiry, as given. */
class MaxValuesItem(private val maxLoss: String, private val maxProfit: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_analysis_max_values

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.analysis_max_loss).text = maxLoss
        viewHolder.itemView.findViewById<TextView>(R.id.analysis_max_profit).text = maxProfit
    }

    override fun hasSameContentAs(other: Item<*>) = other is MaxValuesItem && other.maxLoss == maxLoss && other.maxProfit == maxProfit
}
