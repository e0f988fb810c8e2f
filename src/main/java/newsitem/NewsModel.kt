package newsitem

import articles.NewsArticle
import com.calrirex.mobile.news.detail.ScripData
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.BroadcastRequest
import dz.QuoteKey
import streaming.CommodityResponse
import streaming.Quote

/** A story about one of the user's scrips, with the scrip's live price once a tick has come. */
class NewsModel(val article: NewsArticle, private val scrip: ScripData) {

    /** The last live price received; null before the first. */
    var quote: Quote? = null
        private set

    fun key() = QuoteKey(scrip.exchangeCode ?: 0, scrip.scripCode ?: 0)

    fun toBroadcastRequest() = BroadcastRequest(ScripInfo(Exchange.getInstance(scrip.exchangeCode ?: 0), scrip.scripCode ?: 0))

    /** Takes the tick's price when it carries a new one for this scrip; true when the price changed. */
    fun matches(response: CommodityResponse): Boolean {
        if (response.key != key() || !response.hasPriceUpdate() || response.quote == quote) return false
        quote = response.quote
        return true
    }
}
