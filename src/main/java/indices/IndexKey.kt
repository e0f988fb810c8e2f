package indices

import com.calrirex.trading.core.trade.Exchange

/**
 * Identifies a market index on the feed: its index code and exchange.
 */
data class IndexKey(val id: Int, val exchange: Exchange)
