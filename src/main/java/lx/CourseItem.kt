package lx

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jw.Course

/** A course's row: its title, what it teaches and its lesson count; a tap hands the course's id to [eventHandler]. */
class CourseItem(val item: Course, private val eventHandler: (String) -> Unit) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_learn_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.showLearnRow(item.title, "${item.description} · ${item.lessonCount} lessons")
        viewHolder.itemView.setOnClickListener { eventHandler(item.id) }
    }
}
