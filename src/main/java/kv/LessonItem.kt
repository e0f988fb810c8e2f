package kv

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.rxjava3.core.Observer
import lx.showLearnRow
import lz.Lesson

/** A lesson's row: its title and what it covers; a tap hands the lesson to [listener]. */
class LessonItem(val item: Lesson, private val listener: Observer<Lesson>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_learn_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.showLearnRow(item.title, item.description)
        viewHolder.itemView.setOnClickListener { listener.onNext(item) }
    }
}
