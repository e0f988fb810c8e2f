/*
 * Builds one home section with a header, a tab row choosing the exchange and live-price scrip
 * rows, and returns the same Section object from every bind. A tab tap records the choice and
 * emits an event. The hot stocks that come back are shown through update, which replaces only the
 * rows. Price requests and ticks pass straight through to the rows.
 */
package hotstocks

import com.xwray.groupie.Section
import dz.BroadcastRequest
import homehelper.HeaderItem
import homehelper.HomeEvent
import homehelper.ScripRowsSection
import homehelper.TabsItem
import homemapper.HomeUiMapper
import homemodel.ScripList
import io.reactivex.Observer
import streaming.CommodityResponse

/** The hot stocks of the chosen exchange, with live prices. */
class HotStocksManager(private val events: Observer<HomeEvent>, mapper: HomeUiMapper) {

    /**
     * Kept across binds so a rebuilt tab row still shows the last choice; starts as "NSE".
     */
    private var selected = TABS.first()
    private val tabs = Section()
    private val rows = ScripRowsSection(mapper, events)
    private val section = Section().apply {
        add(tabs)
        add(rows)
    }

    fun bind(data: ScripList): Section {
        section.setHeader(HeaderItem(data.title))
        // The choice is stored before the event goes out, but the bold tab changes only on the
        // next bind, since update does not redraw the tabs.
        tabs.update(listOf(TabsItem(TABS, selected) { tab, _ ->
            selected = tab
            events.onNext(HomeEvent.HotStocksTab(tab))
        }))
        rows.show(data.scrips)
        return section
    }

    /** The hot stocks of the tab chosen last. */
    fun update(data: ScripList) = rows.show(data.scrips)

    /**
     * Requests for the rows shown now; they change after each show.
     */
    fun subscriptionSymbols(): List<BroadcastRequest> = rows.requests()

    fun onStreamUpdate(response: CommodityResponse) = rows.onStreamUpdate(response)

    private companion object {
        val TABS = listOf("NSE", "BSE")
    }
}
