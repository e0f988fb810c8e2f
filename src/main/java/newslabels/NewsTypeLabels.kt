package newslabels

import com.calrirex.mobile.quote.R

/** The tab title of a news kind's code; a kind the app does not know reads as general news. */
fun getNewsTypeLabel(type: String): Int = when (type) {
    "Results" -> R.string.quote_news_results
    "Corporate" -> R.string.quote_news_corporate
    "Markets" -> R.string.quote_news_markets
    else -> R.string.quote_news_general
}
