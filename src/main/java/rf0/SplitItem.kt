/*
 * Binds one split into the shared label-value row, with the ex-date as the label and the old and
 * new face values as the value.
 */
package rf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jh0.SplitAction

/** A split: its ex-date and the face value before and after. */
class SplitItem(private val action: SplitAction) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = action.exDate
        // Both face values print to two decimals, e.g. 10 and 2 give "Rs 10.00 to Rs 2.00".
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "Rs %.2f to Rs %.2f".format(action.oldFaceValue, action.newFaceValue)
    }
}
