package scrip

import dz.BroadcastRequest
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.ScripInfo

/** A scrip as the watchlist and stock SIP lists name it: its exchange, code and symbol. */
data class Scrip2(val exchangeCode: Int, val scripCode: Int, val symbol: String) {

    val exchange: Int get() = exchangeCode

    val token: Int get() = scripCode

    val instrument: Instrument get() = Instrument.of(exchangeCode)

    fun toBroadcastRequest() = BroadcastRequest(ScripInfo(Exchange.getInstance(exchangeCode), scripCode))
}
