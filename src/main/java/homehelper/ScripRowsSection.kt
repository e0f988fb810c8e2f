package homehelper

import com.xwray.groupie.Section
import dz.BroadcastRequest
import dz.QuoteKey
import homemapper.HomeUiMapper
import homemodel.HomeScrip
import io.reactivex.Observer
import streaming.CommodityResponse

/**
 * The scrip rows of a live-price home section: the scrips shown, the requests for their prices, and
 * a tick's price put into the row of its scrip.
 */
class ScripRowsSection(private val mapper: HomeUiMapper, private val events: Observer<HomeEvent>) : Section() {

    private var items: List<ScripItem> = emptyList()

    /** Shows [scrips], each with its note when [notes] gives one, in place of the rows before. */
    fun show(scrips: List<HomeScrip>, notes: List<String> = emptyList()) {
        items = scrips.mapIndexed { i, scrip -> ScripItem(scrip, mapper, events, notes.getOrElse(i) { "" }) }
        update(items)
    }

    fun scrips(): List<HomeScrip> = items.map { it.scrip }

    fun requests(): List<BroadcastRequest> = items.map { it.scrip.request() }

    fun onStreamUpdate(response: CommodityResponse) {
        items.filter { QuoteKey(it.scrip.exchangeCode, it.scrip.scripCode) == response.key }.forEach {
            it.scrip = it.scrip.copy(lastPrice = response.quote.lastPrice, previousClose = response.quote.previousClose)
            it.notifyChanged()
        }
    }
}
