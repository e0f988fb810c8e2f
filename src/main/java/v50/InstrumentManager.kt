package v50

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import dz.BroadcastRequest
import e40.StrategyDetails
import e40.TextColors
import items.InstrumentItem
import legs.StrategyLeg
import legs.StrategyLegUiMapper
import streaming.CommodityResponse

/**
 * A placed trade's instruments on its detail: the underlying and the option legs, the live prices
 * they are subscribed for, and the spread the legs make at their latest prices.
 */
class InstrumentManager(private val mapper: StrategyLegUiMapper) {

    private var details: StrategyDetails? = null
    private var legs: List<StrategyLeg> = emptyList()
    private var items: List<InstrumentItem> = emptyList()

    /** Builds a row a leg of [strategyDetails] (the title and value in [colors], on [background]) for the trade's [status]. */
    fun bindInstruments(strategyDetails: StrategyDetails, colors: TextColors, background: Int, status: b40.StrategyTradeStatus) {
        details = strategyDetails
        legs = mapper.mapLegs(strategyDetails.legs, strategyDetails.info.strategyId)
        val detail = if (status.isOpen()) "open" else status.name.lowercase()
        items = legs.map { InstrumentItem(it, detail, strategyDetails.info.lotSize, strategyDetails.positionInfo(it) / strategyDetails.info.lotSize) }
    }

    fun getInstrumentItem(): Group = Section().apply { addAll(items) }

    /** The live prices the detail needs: the underlying's and each leg's. */
    fun getInstruments(): List<BroadcastRequest> {
        val trade = details ?: return emptyList()
        val underlying = BroadcastRequest(ScripInfo(Exchange.getInstance(trade.info.exchangeSegment), trade.info.scripCode))
        return listOf(underlying) + trade.legs.map { BroadcastRequest(it.scripInfo()) }
    }

    /**
     * Applies [token]: a leg's price moves the leg; the underlying's ([scripCode] on [exchangeSegment])
     * is handed to [onPrice] with whether it is below its last close and its change in per cent.
     */
    fun bindLegPrice(token: CommodityResponse, scripCode: Int, exchangeSegment: Int, onPrice: (Triple<Double?, Boolean, Double>) -> Unit) {
        if (!token.hasPriceUpdate()) return
        val price = token.quote.lastPrice
        legs.filter { it.scripCode == token.key.scripCode && it.instrument.scrip.exchange.code == token.key.exchangeCode }.forEach { leg ->
            leg.quote.ltp = price.toFloat()
            details?.legs?.filter { it.scripCode == leg.scripCode }?.forEach { it.currentPrice = price.toFloat() }
            items.filter { it.leg === leg }.forEach { it.refresh() }
        }
        if (token.key.scripCode == scripCode && token.key.exchangeCode == exchangeSegment) {
            val close = details?.close ?: 0.0
            val change = if (close > 0) (price - close) / close * 100 else 0.0
            onPrice(Triple(price, price < close, change))
        }
    }

    /** The spread the legs make now: what bought legs are worth less what sold legs are; null before any trade is bound. */
    fun getLtp(): Double? {
        if (legs.isEmpty()) return null
        return legs.sumOf { (if (it.instrument.transactionType.isBuy) 1 else -1) * it.quote.ltp.toDouble() }
    }

    /** The leg a single-leg trade is priced from: its first. */
    fun getSelectedLeg(): StrategyDetails.Leg = checkNotNull(details).legs.first()
}
