package c70

import com.google.android.material.tabs.TabLayout
import com.xwray.groupie.Group
import commodity.CommodityTab
import dz.BroadcastRequest
import dz.QuoteKey
import event.CommodityEvent
import io.reactivex.Observer
import mapper.CommodityUiMapper
import mapper.MarketRowItem
import state.CommodityState
import streaming.CommodityResponse
import v60.ProgressDialog

/**
 * Keeps the equity screen's table: the rows of the table shown, the live-price requests for their
 * scrips, and the rows' prices as ticks come. It tells the screen's events which sub-tab is chosen.
 */
class UserManager(
    private val uiMapper: CommodityUiMapper,
    private val uiEvents: Observer<CommodityEvent>,
    tabLayout: TabLayout,
) {
    private var rows: Map<QuoteKey, MarketRowItem> = emptyMap()

    init {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.tag as? CommodityTab)?.let { uiEvents.onNext(CommodityEvent.TabSelectedEvent(it)) }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** The header and rows of [data]; its scrips become the requests to send. */
    fun process(data: ProgressDialog): Pair<CommodityState, List<Group>> {
        val items = uiMapper.items(data)
        // Sector rows add up several scrips and have no price stream of their own.
        rows = items.filter { it.scrip.scripCode != 0 }.associateBy { QuoteKey(it.scrip.exchangeCode, it.scrip.scripCode) }
        return CommodityState(data.selection) to items
    }

    /** The live-price requests of the rows shown. */
    fun pendingRequests(): List<BroadcastRequest> = rows.values.map { it.scrip.request() }

    /** Moves the row of [response]'s scrip to its new price. */
    fun render(response: CommodityResponse) {
        val item = rows[response.key] ?: return
        item.scrip = item.scrip.copy(lastPrice = response.quote.lastPrice, previousClose = response.quote.previousClose)
        item.notifyChanged()
    }
}
