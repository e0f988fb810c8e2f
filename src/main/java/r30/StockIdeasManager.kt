/*
 * Fills one market tab with research stock ideas and keeps it for later calls. create shows each
 * idea's scrip with a caption of its call and target price, header and currentItems read that same
 * tab, and update hands live ticks to it.
 */
package r30

import android.content.Context
import e30.MarketTab
import homemapper.HomeUiMapper
import homemodel.ResearchIdeasData
import io.reactivex.Observer
import streaming.CommodityResponse
import t20.HomeEvent

/** Stock ideas: the research calls, each scrip at its live price with its call and target. */
class StockIdeasManager(@Suppress("UNUSED_PARAMETER") events: Observer<HomeEvent>, private val mapper: HomeUiMapper, private val context: Context) {

    /**
     * One tab for the manager's whole life; create refills it rather than making a new one.
     */
    private val tab = MarketTab()

    fun create(ideas: ResearchIdeasData): MarketTab {
        tab.showScrips(
            context.getString(com.calrirex.mobile.R.string.home_old_stock_ideas), ideas.ideas.map { it.scrip }, mapper,
            ideas.ideas.map { "${it.call} \u00B7 target ${mapper.price(it.target)}" }
        )
        return tab
    }

    fun items(): MarketTab = tab

    fun header() = tab.header

    fun currentItems() = tab.requests()

    fun update(response: CommodityResponse) = tab.onTick(response)
}
