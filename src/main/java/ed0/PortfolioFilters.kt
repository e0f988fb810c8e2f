package ed0

import com.calrirex.trading.core.trade.Exchange
import jd0.PortfolioItem

/** Narrows the equity holdings rows: by tab (All, Gainers, Losers) and by series, exchange and segment (null keeps every row). */
object PortfolioFilters {

    /** Gainers keep the rows whose price rose today, Losers those whose price fell; any other tab keeps all. */
    fun filterByType(items: List<PortfolioItem>, filter: ye0.HoldingTypeFilter): List<PortfolioItem> = when (filter.type.lowercase()) {
        "gainers" -> items.filter { it.scrip().change > 0.0 }
        "losers" -> items.filter { it.scrip().change < 0.0 }
        else -> items
    }

    fun filterBySeries(items: List<PortfolioItem>, series: String?): List<PortfolioItem> =
        if (series == null) items else items.filter { it.scrip().series.equals(series, ignoreCase = true) }

    /** [exchange] by name (NSE, BSE, ...). */
    fun filterByExchange(items: List<PortfolioItem>, exchange: String?): List<PortfolioItem> =
        if (exchange == null) items else items.filter { Exchange.getInstance(it.scrip().scrip.exchangeCode).fullName.equals(exchange, ignoreCase = true) }

    /** [segment] by the instrument's name (NSE_CASH, OTHER). */
    fun filterBySegment(items: List<PortfolioItem>, segment: String?): List<PortfolioItem> =
        if (segment == null) items else items.filter { it.scrip().scrip.instrument.name.equals(segment, ignoreCase = true) }
}
