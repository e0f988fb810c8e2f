/*
 * Keeps the index quote page's section in step with the loaded quote, the chosen tab and live
 * ticks. bind must come first: it stores the section and builds the header and constituent items.
 * show then fills the section with the header, trendline, tabs and the chosen tab's rows. A tab
 * tap redraws the section and asks again for prices of the header and the rows now shown; update
 * sends each tick by key to the header or to one constituent.
 */
package indexquote

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import chart.ChartPoint
import dz.BroadcastRequest
import io.reactivex.subjects.PublishSubject
import quotemodel.QuoteUiModel
import sections.ListSection
import streaming.CommodityResponse
import uistate.UiState
import wx.BroadcastHelper

/**
 * The rows of the index quote page: the index, its price line, the choice of gainers or losers
 * and those constituents, best first for gainers and worst first for losers. Live ticks update
 * the rows they are for.
 */
class IndexQuoteManager(
    context: Context,
    private val broadcastHelper: BroadcastHelper,
    private val events: PublishSubject<IndexQuoteUiEvent>
) {
    private var section: ListSection? = null
    private var header: IndexHeaderItem? = null
    private val trendline = TrendlineItem(events)
    /**
     * selectTab runs before the requests are built, so shownRows already gives the new tab's rows.
     */
    private val tabs = TabsItem { tab ->
        selectTab(tab)
        broadcastHelper.sendRequests((listOfNotNull(header?.model) + shownRows().map { it.model }).map { BroadcastRequest(it.scripInfo) })
    }
    private var constituents: List<ConstituentItem> = emptyList()

    fun bind(model: QuoteUiModel, section: ListSection, eligible: Boolean) {
        this.section = section
        header = IndexHeaderItem(model, eligible, events)
        constituents = model.constituents.orEmpty().map { ConstituentItem(it) }
        show()
    }

    fun bindTrendline(uiModel: UiState<List<ChartPoint>>) = trendline.setState(uiModel)

    fun selectTab(tabType: TabType) {
        tabs.selected = tabType
        tabs.notifyChanged()
        show()
    }

    /** The constituents of the chosen tab, in its order. */
    fun shownRows(): List<ConstituentItem> = when (tabs.selected) {
        // A change of exactly zero counts as a gainer; each constituent appears in only one tab.
        TabType.GAINERS -> constituents.filter { it.model.changePercent >= 0 }.sortedByDescending { it.model.changePercent }
        TabType.LOSERS -> constituents.filter { it.model.changePercent < 0 }.sortedBy { it.model.changePercent }
    }

    private fun show() {
        // Before bind there is no header, so nothing is drawn.
        val header = header ?: return
        section?.setItems(listOf(header, trendline, tabs) + shownRows())
    }

    fun update(response: CommodityResponse) {
        // The header is matched first; a key that matches neither the header nor any constituent
        // is ignored.
        val item = header?.takeIf { it.model.key == response.key } ?: constituents.firstOrNull { it.model.key == response.key }
        when (item) {
            is IndexHeaderItem -> if (item.update(response.quote)) item.notifyChanged()
            is ConstituentItem -> if (item.update(response.quote)) item.notifyChanged()
        }
    }

    /** Live price requests for the index and the rows on screen. */
    fun buildRequests(layoutManager: LinearLayoutManager): List<BroadcastRequest> {
        val section = section ?: return emptyList()
        // The layout manager reports -1 when no row is visible, hence the clamps; when last falls
        // below first, the range is empty and only the header is requested.
        val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        val last = layoutManager.findLastVisibleItemPosition().coerceAtMost(section.getItemCount() - 1)
        val visible = (first..last).map { section.getItem(it) }.filterIsInstance<ConstituentItem>().map { it.model }
        return (listOfNotNull(header?.model) + visible).map { BroadcastRequest(it.scripInfo) }
    }

    fun dispose() {
        section = null
        broadcastHelper.unsubscribeAll()
    }
}
