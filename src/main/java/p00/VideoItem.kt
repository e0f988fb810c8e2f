package p00

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import lx.showLearnRow
import pz.Video

/** A video's row: its title, its place among the chapter's [videosSize] videos and its length. */
class VideoItem(val data: Video, private val videosSize: Int) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_learn_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) =
        viewHolder.itemView.showLearnRow(data.title, "Video ${position + 1} of $videosSize · ${data.duration}")
}
