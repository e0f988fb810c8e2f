package th0

import com.calrirex.trading.core.trade.Exchange
import scrip.Scrip2

/** One exchange a company's shares trade on, as the quote's exchange picker lists it. */
data class ExchangeItem(val scrip: Scrip2) {

    val exchange: Int get() = scrip.exchangeCode

    override fun toString(): String = Exchange.getInstance(exchange).displayName
}
