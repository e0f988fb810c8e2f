package homemodel

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.BroadcastRequest

/** One scrip a home section shows: its exchange and code, name and its last and previous closing prices. */
data class HomeScrip(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val lastPrice: Double,
    val previousClose: Double
) {
    val change: Double get() = lastPrice - previousClose

    val changePercent: Double get() = if (previousClose == 0.0) 0.0 else change * 100 / previousClose

    /** The request for this scrip's live prices. */
    fun request() = BroadcastRequest(ScripInfo(Exchange.getInstance(exchangeCode), scripCode))
}
