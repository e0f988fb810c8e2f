package equity

import com.calrirex.trading.core.trade.Exchange
import commodity.CommodityTab

/** A top tab of the currency markets screen: its tables and the exchanges it can show, told apart by [key]. */
class TabType(val key: String, val label: String, private val tabs: List<CommodityTab>, private val exchanges: List<Exchange>) {

    fun tabs(): List<CommodityTab> = tabs

    fun exchanges(): List<Exchange> = exchanges

    override fun equals(other: Any?) = other is TabType && other.key == key

    override fun hashCode() = key.hashCode()

    companion object {
        /** The currency futures tab, the one whose tables are chosen by exchange. */
        val Currency = TabType("Currency", "Currency", emptyList(), emptyList())
    }
}
