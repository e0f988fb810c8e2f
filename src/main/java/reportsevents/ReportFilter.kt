package reportsevents

import com.calrirex.trading.core.trade.Exchange

/** The segment a trading report is narrowed to from the filter menu. */
enum class ReportFilter(private val exchanges: List<Exchange>?) {
    ALL(null),
    EQUITY(listOf(Exchange.NSE, Exchange.BSE)),
    DERIVATIVES(listOf(Exchange.NSEFO)),
    CURRENCY(listOf(Exchange.NSECD, Exchange.BSECD)),
    COMMODITY(listOf(Exchange.MCX, Exchange.NCDEX));

    /** Whether a row on the exchange [exchangeCode] belongs to this segment. */
    fun matches(exchangeCode: Int) = exchanges == null || exchanges.any { it.code == exchangeCode }
}
