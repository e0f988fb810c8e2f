package hn0

import com.calrirex.trading.core.trade.Exchange

/** A leg's instrument: its exchange and scrip code (-1 while no strike is picked). */
data class Scrip(val exchange: Exchange, val scripCode: Int)
