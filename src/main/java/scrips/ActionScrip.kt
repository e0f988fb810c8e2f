package scrips

import com.calrirex.trading.core.trade.Exchange

/** A scrip an option strategy trades: its exchange, which is also the segment its prices follow, and its code. */
data class ActionScrip(val exchange: Exchange, val scripCode: Int) {
    val segment: Exchange get() = exchange
}
