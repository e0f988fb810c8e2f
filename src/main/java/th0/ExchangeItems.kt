package th0

import scrip.Scrip2

object ExchangeItems {

    /** The position of [scrip]'s exchange among [items]; the first when the scrip trades on none of them. */
    fun selectedIndex(items: List<ExchangeItem>, scrip: Scrip2): Int =
        items.indexOfFirst { it.scrip.exchangeCode == scrip.exchangeCode && it.scrip.scripCode == scrip.scripCode }.coerceAtLeast(0)
}
