package megaoption

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import dz.BroadcastRequest
import dz.QuoteKey
import io.reactivex.subjects.PublishSubject
import mapper.InstaUiMapper
import potdata.PotDetailsModel
import streaming.CommodityResponse
import text.TextValue

/**
 * The ready-made strategies, each with its underlying's live price. A tap on the row opens the
 * strategy; a long view of it is the order preview, which the row's trade action asks for.
 */
class MegaOptionManager(private val mapper: InstaUiMapper, private val events: PublishSubject<FreeOptionsPotDetailEvent>) {

    private val section = Section()
    private val rows = mutableMapOf<QuoteKey, MutableList<DashboardRowItem>>()
    private var requests: List<BroadcastRequest> = emptyList()

    fun buildSection(scrips: List<PotDetailsModel.Strategy>): Section {
        clear()
        val items = scrips.map { strategy ->
            val row = DashboardRowItem(TextValue.fromText(strategy.name), TextValue.fromText("${strategy.symbol} · ${strategy.view}"),
                spanSize = 1, onClick = { events.onNext(FreeOptionsPotDetailEvent.MegaOptionClicked(strategy)) })
            val request = mapper.request(strategy.exchangeCode, strategy.scripCode)
            rows.getOrPut(request.key) { mutableListOf() } += row
            requests = requests + request
            row
        }
        section.update(items)
        return section
    }

    fun getItems(): List<BroadcastRequest> = requests

    fun updateQuote(response: CommodityResponse) {
        rows[response.key]?.forEach { it.setValue(mapper.price(response.quote.lastPrice)) }
    }

    fun clear() {
        rows.clear()
        requests = emptyList()
    }
}
