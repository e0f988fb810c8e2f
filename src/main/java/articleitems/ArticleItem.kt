package articleitems

import android.widget.TextView
import articles.NewsArticle
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import newsscreen.UiEvent

/**
 * A story row: category, date, headline and the first lines of its text. A tap on a story about a
 * company opens it; a tap on any other shows its whole text or folds it again.
 */
class ArticleItem(private val article: NewsArticle, private val uiEvent: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    private var expanded = false

    override fun getLayout() = R.layout.item_news_article

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_article_category).text =
            listOfNotNull(article.category, article.scripDetail?.companyName).joinToString(" · ")
        view.findViewById<TextView>(R.id.tv_article_date).text = DATE.format(Date(article.dateTime))
        view.findViewById<TextView>(R.id.tv_article_title).text = article.title
        val description = view.findViewById<TextView>(R.id.tv_article_description)
        description.text = article.description
        description.maxLines = if (expanded) Int.MAX_VALUE else 2
        view.setOnClickListener {
            val scrip = article.scripDetail?.scrip
            if (scrip != null) {
                uiEvent.onNext(UiEvent.ScripClick(scrip))
            } else {
                expanded = !expanded
                notifyChanged()
            }
        }
    }

    override fun getId() = article.id.toLong()

    companion object {
        private val DATE = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
    }
}
