package items

import com.calrirex.trading.core.ScripInfo
import details.OrderLeg
import details.StrategyDetails
import dz.BroadcastRequest
import io.reactivex.subjects.PublishSubject
import legs.StrategyLeg
import legs.StrategyLegUiMapper
import presentation.PotDetailUiEvent
import streaming.CommodityResponse

/** The strategy's legs on screen: built from its details, kept at the lots chosen and moved by live prices. */
class InstrumentManager(private val mapper: StrategyLegUiMapper, private val uiEvents: PublishSubject<PotDetailUiEvent>) {

    private var items: List<InstrumentItem> = emptyList()

    /** Builds a row a leg for [lotQty] lots of [details]' lot size; [legType] names what the legs make up. */
    fun setup(details: StrategyDetails, legType: String, productCode: Int, lotQty: Int, segmentId: Int, proMode: Boolean) {
        items = details.legs.map { leg ->
            InstrumentItem(mapper.toLeg(leg, details.strategy.name), legType, details.strategy.lotSize, lotQty)
        }
    }

    fun items(): List<InstrumentItem> = items

    fun legs(): List<StrategyLeg> = items.map { it.leg }

    fun orderLegs(): List<OrderLeg> = items.map { mapper.toOrderLeg(it.leg) }

    fun subscriptionKeys(): List<BroadcastRequest> =
        items.map { BroadcastRequest(ScripInfo(it.leg.instrument.scrip.exchange, it.leg.scripCode)) }

    fun onTick(response: CommodityResponse) {
        items.filter { it.leg.scripCode == response.key.scripCode }.forEach {
            it.leg.quote.ltp = response.quote.lastPrice.toFloat()
            it.refresh()
        }
    }

    fun updateLotQty(lotQty: Int) {
        items.forEach {
            it.multiplier = lotQty
            it.refresh()
        }
    }
}
