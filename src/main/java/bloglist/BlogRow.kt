package bloglist

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.Observer
import lx.showLearnRow
import model.BlogItem

/** A blog post's row: its title and summary; a tap hands the post to [clicks]. */
class BlogRow(private val blog: BlogItem, private val clicks: Observer<BlogItem>) : Item<GroupieViewHolder>(blog.id.hashCode().toLong()) {

    override fun getLayout() = R.layout.item_learn_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.showLearnRow(blog.title, blog.summary)
        viewHolder.itemView.setOnClickListener { clicks.onNext(blog) }
    }
}
