package n00

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import lx.showLearnRow
import pz.Chapter

/** A chapter's row: its title, what it covers and its video count; the list's click listener opens it. */
class ChapterItem(val data: Chapter) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_learn_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) =
        viewHolder.itemView.showLearnRow(data.title, "${data.description} · ${data.videoCount} videos")
}
