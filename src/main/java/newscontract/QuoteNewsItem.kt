package newscontract

import android.text.format.DateFormat
import android.widget.TextView
import articles.NewsArticle
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A story about the company: its title, when it came out, and its text. */
class QuoteNewsItem(private val article: NewsArticle) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = "${article.title}\n${article.description}"
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = DateFormat.format("dd MMM yyyy", article.dateTime)
    }
}
