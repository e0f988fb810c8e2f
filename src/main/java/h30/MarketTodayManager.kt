package h30

import e30.MarketTab
import indicesmodel.KeyIndicesData
import io.reactivex.Observer
import streaming.CommodityResponse
import t20.HomeEvent
import homemapper.HomeUiMapper

/**
 * Markets today: the user's chosen indices at their live prices, with "Edit" to change the choice.
 * The Indian tab shows them; the broker lists no global or sector indices, so those tabs show none.
 */
class MarketTodayManager(private val mapper: HomeUiMapper, private val events: Observer<HomeEvent>) {

    private var indices: KeyIndicesData? = null
    private val tab = MarketTab(TABS, { show() }, "Edit") { events.onNext(HomeEvent.ShowEditMarkets) }

    fun create(indices: KeyIndicesData): MarketTab {
        this.indices = indices
        show()
        return tab
    }

    /** The indices chosen again (after an edit). */
    fun updateIndices(indices: KeyIndicesData) {
        create(indices)
    }

    fun currentIndices(): KeyIndicesData? = indices

    fun selectedTab(): MarketTab = tab

    fun items() = tab.requests()

    fun update(response: CommodityResponse) = tab.onTick(response)

    private fun show() {
        val data = indices ?: return
        tab.showScrips(TITLE, if (tab.index() == 0) data.chosen else emptyList(), mapper)
    }

    private companion object {
        const val TITLE = "Markets today"
        val TABS = listOf("Indian", "Global", "Sector")
    }
}
