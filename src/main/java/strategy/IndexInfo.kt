package strategy

import c40.Expiry
import com.calrirex.trading.core.trade.Exchange

/** An index's options: the [exchange] they trade on, their [expiries] with strikes, the lot size and whether the market is open. */
data class IndexInfo(val exchange: Exchange, val expiries: List<Expiry>, val lotSize: Int, val isMarketOpen: Boolean)
