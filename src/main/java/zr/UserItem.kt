package zr

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of the terms dialog: the clause's number and text. */
class UserItem(private val term: UserManager) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_jet_terms_condition

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_term).text = "${position + 1}. ${term.clause}"
    }
}
