package v60

import com.calrirex.trading.core.trade.Exchange
import commodity.CommodityTab

/** A top tab of the equity markets screen: its sub-tabs (tables) and the exchanges it can show. */
sealed class EquityTab(val key: String, val label: String) {

    abstract fun tabs(): List<CommodityTab>

    open fun exchanges(): List<Exchange> = emptyList()

    /** Price movers of one exchange, by measure. */
    object Price : EquityTab("Price", "Price") {
        private val gainers = CommodityTab("Gainers", "Top gainers")
        private val bulkDeals = CommodityTab("BulkDeal", "Bulk deals")

        override fun tabs() = listOf(gainers, CommodityTab("Losers", "Top losers"), CommodityTab("ActiveByVolume", "Most active"), bulkDeals)

        override fun exchanges() = listOf(Exchange.NSE, Exchange.BSE)

        /** The table of the day's figures, shown with when they were worked out and for every exchange at once. */
        fun lastUpdatedTab() = bulkDeals

        /** The table that brings the exchange list back. */
        fun spinnerTab() = gainers
    }

    /** The exchanges' indices; the sub-tab names the exchange. */
    object Index : EquityTab("Index", "Indices") {
        fun primary() = CommodityTab("NSEIndices", "NSE")
        fun secondary() = CommodityTab("BSEIndices", "BSE")
        override fun tabs() = listOf(primary(), secondary())
    }

    /** The sectors, A to Z or by move. */
    object Sector : EquityTab("Sector", "Sectors") {
        fun primary() = CommodityTab("SectorsByMove", "By move")
        fun secondary() = CommodityTab("SectorsByName", "A to Z")
        override fun tabs() = listOf(secondary(), primary())
    }

    companion object {
        fun of(key: String): EquityTab? = listOf(Price, Index, Sector).firstOrNull { it.key == key }
    }
}
