/*
 * Keeps one Groupie section holding a titled header and a single prediction row. Each show call
 * rebuilds that row and the broadcast requests from the given state and scrips. buildSection
 * starts from the state's own scrip, while updateItems and updateState use a given list. getItems
 * hands the requests out for streaming, and quotes that arrive later change the row's value.
 */
package marketprediction

import com.calrirex.mobile.R
import com.calrirex.trading.core.ScripInfo
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import dz.BroadcastRequest
import dz.QuoteKey
import io.reactivex.subjects.PublishSubject
import mapper.InstaUiMapper
import potdata.PotDetailState
import streaming.CommodityResponse
import text.TextValue

/** The market prediction for an underlying: its trend, the range expected and its live price. */
class MarketPredictionManager(private val mapper: InstaUiMapper, private val events: PublishSubject<FreeOptionsPotDetailEvent>) {

    private val section = Section()
    private var row: DashboardRowItem? = null
    /**
     * Key of the first request; only quotes with this key update the row, and it is null when the
     * scrip list is empty, so then no quote matches.
     */
    private var key: QuoteKey? = null
    private var requests: List<BroadcastRequest> = emptyList()

    fun buildSection(state: PotDetailState): Section {
        show(state, listOf(mapper.scrip(state.exchangeCode, state.scripCode)))
        return section
    }

    fun updateItems(data: Pair<PotDetailState, List<ScripInfo>>) = show(data.first, data.second)

    /** A prediction the user asked for replaces the one shown when [replace] holds. */
    fun updateState(replace: Boolean, data: Pair<PotDetailState, List<ScripInfo>>) {
        // Without replace, only the first prediction is shown, and later ones are ignored once a
        // row exists.
        if (replace || row == null) show(data.first, data.second)
    }

    private fun show(state: PotDetailState, scrips: List<ScripInfo>) {
        requests = scrips.map { BroadcastRequest(it) }
        key = requests.firstOrNull()?.key
        val detail = "${state.trend} · ${mapper.price(state.rangeLow)} – ${mapper.price(state.rangeHigh)}"
        val item = DashboardRowItem(TextValue.fromText(state.name), TextValue.fromText(detail),
            onClick = { events.onNext(FreeOptionsPotDetailEvent.MarketPredictionClicked(state.symbol)) })
        row = item
        section.setHeader(DashboardRowItem(TextValue.fromRes(R.string.insta_prediction_title), null))
        section.update(listOf(item))
    }

    fun getItems(): List<BroadcastRequest> = requests

    fun updateQuote(response: CommodityResponse) {
        if (response.key == key) row?.setValue(mapper.price(response.quote.lastPrice))
    }
}
