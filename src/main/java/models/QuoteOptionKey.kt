package models

import com.calrirex.trading.core.trade.Exchange
import scrip.Scrip2
import scrips.FundamentalSection

object QuoteOptionKey {
    /** The contract the pickers name: the strike's call or put on [exchange]; null where none is listed. */
    fun create(strike: StrikePriceItem, optionType: FundamentalSection, exchange: Exchange): Scrip2? {
        val contract = if (optionType == FundamentalSection.CALL) strike.call else strike.put
        return contract?.takeIf { it.exchangeCode == exchange.code }
    }
}
