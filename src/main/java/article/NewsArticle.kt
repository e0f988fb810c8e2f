package article

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.BroadcastRequest

/** A news headline about a held scrip, shown with the scrip's live price. */
data class NewsArticle(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val headline: String,
    val previousClose: Double
) {
    /** The live-price request of the article's scrip. */
    fun request() = BroadcastRequest(ScripInfo(Exchange.getInstance(exchangeCode), scripCode))
}
