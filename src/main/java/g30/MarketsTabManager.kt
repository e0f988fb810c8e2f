package g30

import com.xwray.groupie.Group
import homehelper.TabsItem
import io.reactivex.Observer
import t20.HomeEvent

/** A guest's market tabs over the home: markets today, the movers or the news; a picked tab lays the list out for it. */
class MarketsTabManager(private val events: Observer<HomeEvent>) {

    private var selected = TABS.first()

    fun create(): Group = TabsItem(TABS, selected) { tab, _ ->
        selected = tab
        events.onNext(HomeEvent.Refresh(tab))
    }

    private companion object {
        val TABS = listOf("MarketToday", "MarketMovers", "News")
    }
}
