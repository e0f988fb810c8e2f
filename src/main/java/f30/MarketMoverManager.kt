package f30

import android.content.Context
import e30.MarketTab
import homemapper.HomeUiMapper
import homemodel.MarketStatisticsResponse
import io.reactivex.Observer
import streaming.CommodityResponse
import t20.HomeEvent

/**
 * Market movers: the scrips of the measure picked in its tabs (gainers, losers, most active by
 * volume or by value), at their live prices. Picking a tab asks for that measure's movers.
 */
class MarketMoverManager(private val mapper: HomeUiMapper, private val events: Observer<HomeEvent>, private val context: Context) {

    private val tab = MarketTab(TABS, { events.onNext(HomeEvent.Refresh()) })

    fun create(movers: MarketStatisticsResponse): MarketTab {
        tab.showScrips(context.getString(com.calrirex.mobile.R.string.home_old_market_movers), movers.movers.orEmpty(), mapper)
        return tab
    }

    fun selectedTab(): MarketTab = tab

    fun items() = tab.requests()

    fun update(response: CommodityResponse) = tab.onTick(response)

    private companion object {
        val TABS = listOf("Gainers", "Losers", "By Volume", "By Value")
    }
}
