/*
 * Draws one news article into the shared two-text quote row: the headline as the label, the source
 * and date as the value.
 */
package mfnews

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import mfmodel.NewsArticle

/** An article: its headline, and its source and date. */
class MFNewsItem(private val article: NewsArticle) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_quote_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_label).text = article.headline
        // Both texts are set on every bind, since a reused row may still hold another article's
        // text.
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_value).text = "${article.source} · ${article.date}"
    }
}
