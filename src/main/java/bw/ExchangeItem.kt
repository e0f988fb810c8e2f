package bw

import com.calrirex.trading.core.trade.Exchange

/** One exchange in a markets screen's exchange list. */
data class ExchangeItem(val exchange: Exchange) {
    override fun toString() = exchange.displayName
}

fun List<Exchange>.toItems() = map { ExchangeItem(it) }

fun Exchange.toSelected() = ExchangeItem(this)
