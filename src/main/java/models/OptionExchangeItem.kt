package models

import com.calrirex.trading.core.trade.Exchange

/** One exchange of the option tab's exchange picker and the expiries listed there. */
data class OptionExchangeItem(val exchange: Exchange, val expiries: List<OptionExpiryItem>) {
    override fun toString(): String = exchange.displayName
}
