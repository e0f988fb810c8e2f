package f60

import a40.StrategyInfo
import com.calrirex.trading.core.ScripInfo
import e40.FundTransferResponse
import e40.StrategyDetails
import formatting.AmountFormatter
import formatting.toPriceText
import m60.PnlFormatter

/** Turns a placed strategy trade into the rows of its detail screen. */
object TradeDetailMapper {

    /** A row of the trade's legs: what it is, its prices, and its P&L (null for a row that has none). */
    data class LegRow(val label: String, val value: String, val pnl: Double?)

    /** The trade's terms, label to value: lots, funds blocked, P&L, target, stop-loss and when it was placed. */
    fun toSummary(info: StrategyInfo): List<Pair<String, String>> = listOf(
        "Lots" to info.legLots,
        "Funds blocked" to AmountFormatter.format(info.blockedFunds),
        "P&L" to AmountFormatter.format(info.pnl),
        "Target" to (info.targetPrice?.toDouble()?.toPriceText() ?: "Not set"),
        "Stop loss" to (info.slPrice?.toDouble()?.toPriceText() ?: "Not set"),
        "Placed on" to info.streetDate
    )

    /** A past trade's terms, then the P&L its legs booked. */
    fun toPairs(trade: FundTransferResponse): List<Pair<String, String>> =
        toSummary(trade.info) + ("Booked P&L" to AmountFormatter.format(trade.legs.sumOf { legPnl(it) }))

    /**
     * A row a leg (its entry price and its price now, or at exit, and its P&L on its quantity); a
     * strategy of more than one leg adds the spread it was entered at and the "Current Spread"
     * ([ltp], in [scripInfo]'s exchange's decimals).
     */
    fun toLegRows(details: StrategyDetails, ltp: Double?, scripInfo: ScripInfo): List<LegRow> {
        val rows = details.legs.map { leg ->
            val now = leg.exitPrice ?: leg.currentPrice
            val nowLabel = if (leg.exitPrice != null) "Exit" else "Now"
            LegRow(
                label = "${leg.action} ${leg.name}",
                value = "Entry ${leg.entryPrice.toDouble().toPriceText()} · $nowLabel ${now.toDouble().toPriceText()}",
                pnl = legPnl(leg)
            )
        }
        if (details.legs.size < 2) return rows
        val entrySpread = details.legs.sumOf { it.sign() * it.entryPrice.toDouble() }
        return rows + listOf(
            LegRow("Entry Spread", PnlFormatter.formatRate(entrySpread, scripInfo.exchange) ?: "-", null),
            LegRow("Current Spread", ltp?.let { PnlFormatter.formatRate(it, scripInfo.exchange) } ?: "-", null)
        )
    }

    /** A leg's P&L: its price now (or at exit) less its entry price, on its quantity, for a bought leg; the other way for a sold one. */
    fun legPnl(leg: StrategyDetails.Leg): Double =
        leg.sign() * ((leg.exitPrice ?: leg.currentPrice) - leg.entryPrice).toDouble() * leg.quantity
}
