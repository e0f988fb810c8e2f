/*
 * Pairs an exchange with a scrip code and keeps a copy of the exchange's numeric code.
 */
package com.calrirex.trading.core

import com.calrirex.trading.core.trade.Exchange

data class ScripInfo(
    @JvmField val exchange: Exchange, @JvmField val scripCode: Int
) {
    @JvmField
    val exchangeCode = exchange.code

    init {
        // Codes of zero or less fail with IllegalArgumentException.
        require(scripCode > 0)
    }
}
