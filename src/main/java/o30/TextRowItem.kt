package o30

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of the portfolio start page: a title over a line of text, the grid's full width. */
class TextRowItem(private val title: String, private val subtitle: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_more_product

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.product_title).text = title
        viewHolder.itemView.findViewById<TextView>(R.id.product_description).text = subtitle
    }
}
