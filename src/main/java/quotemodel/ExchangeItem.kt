package quotemodel

import com.calrirex.trading.core.trade.Exchange

/** One exchange of the futures tab's exchange picker, with the contracts' expiries there. */
data class ExchangeItem(val exchange: Exchange, val expiries: List<ExpiryItem>) {
    override fun toString(): String = exchange.displayName
}
