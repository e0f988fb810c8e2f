package marginitems

import android.graphics.Typeface
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A margin report row: a label and an amount, indented by its level ([indent] in steps) and bold at the top level. */
abstract class MarginRow(private val label: String, private val value: String, private val indent: Int) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_tr_margin_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val density = view.resources.displayMetrics.density
        view.setPadding(((12 + indent * 16) * density).toInt(), view.paddingTop, view.paddingRight, view.paddingBottom)
        view.findViewById<TextView>(R.id.tv_tr_label).apply {
            text = label
            setTypeface(null, if (indent == 0) Typeface.BOLD else Typeface.NORMAL)
        }
        view.findViewById<TextView>(R.id.tv_tr_value).text = value
        onBound(viewHolder)
    }

    /** What a row does once bound, such as opening on a tap. */
    protected open fun onBound(viewHolder: GroupieViewHolder) = Unit
}
