package quotemodel

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.QuoteKey

/** A scrip's quote as the server gives it; an index's quote also lists its [constituents]. */
data class QuoteUiModel(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val name: String,
    val lastPrice: Double,
    val previousClose: Double,
    val change: Double,
    val changePercent: Double,
    val constituents: List<QuoteUiModel>?
) {
    val key: QuoteKey get() = QuoteKey(exchangeCode, scripCode)

    val scripInfo: ScripInfo get() = ScripInfo(Exchange.getInstance(exchangeCode), scripCode)
}
