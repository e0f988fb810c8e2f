package newsitem

import android.view.View
import android.widget.TextView
import articles.NewsArticle
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A story on one of the user's scrips: the company with its live price and change, the headline and
 * the date. A tap opens the story; while no price has come, "Retry" asks for the list again.
 */
class NewsItem(
    val model: NewsModel,
    private val retryAction: () -> Unit,
    private val onItemClick: (NewsArticle) -> Unit
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_news

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val article = model.article
        view.findViewById<TextView>(R.id.tv_news_company).text = article.scripDetail?.companyName
        view.findViewById<TextView>(R.id.tv_news_headline).text = article.title
        view.findViewById<TextView>(R.id.tv_news_date).text = DATE.format(Date(article.dateTime))
        val price = view.findViewById<TextView>(R.id.tv_news_price)
        val retry = view.findViewById<TextView>(R.id.tv_news_retry)
        val quote = model.quote
        if (quote == null) {
            price.text = view.context.getString(R.string.news_price_waiting)
            retry.visibility = View.VISIBLE
        } else {
            price.text = String.format(Locale.ENGLISH, "%.2f  %+.2f (%+.2f%%)", quote.lastPrice, quote.change, quote.changePercent)
            retry.visibility = View.GONE
        }
        retry.setOnClickListener { retryAction() }
        view.setOnClickListener { onItemClick(article) }
    }

    override fun getId() = model.article.id.toLong()

    /** Shows the model's new price. */
    fun refresh() = notifyChanged()

    companion object {
        private val DATE = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
    }
}
