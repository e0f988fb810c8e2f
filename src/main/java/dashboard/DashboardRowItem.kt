package dashboard

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import text.TextValue

/**
 * A row of the option dashboard: a title, a line of detail and a value on the right (a live price
 * that [setValue] changes); a tap runs [onClick] when there is one. [spanSize] columns of two.
 */
class DashboardRowItem(
    private val title: TextValue,
    private val detail: TextValue?,
    private var value: String = "",
    private val spanSize: Int = 2,
    private val onClick: (() -> Unit)? = null
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun getSpanSize(spanCount: Int, position: Int) = minOf(spanSize, spanCount)

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.insta_row_title).text = title.resolve(context)
        view.findViewById<TextView>(R.id.insta_row_detail).apply {
            text = detail?.resolve(context).orEmpty()
            visibility = if (detail == null) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.insta_row_value).text = value
        view.setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
    }

    fun setValue(newValue: String) {
        if (newValue == value) return
        value = newValue
        notifyChanged()
    }
}
