package optionstrategies

import com.xwray.groupie.Section
import homehelper.CardItem
import homehelper.HeaderItem
import homehelper.HomeEvent
import homehelper.TabsItem
import homemodel.HomeCards
import io.reactivex.Observer

/**
 * The option strategies section: tabs by market view and the strategies of the chosen one. A
 * portfolio-management (PMS) user sees none, as such accounts do not trade options.
 */
class OptionStrategiesManager(private val events: Observer<HomeEvent>, private val isPmsUser: Boolean?) {

    private val section = Section()
    private var selected = TABS.first()

    fun bind(data: HomeCards, tabEvents: Observer<HomeEvent>): Section {
        if (isPmsUser == true) return section
        section.setHeader(HeaderItem(data.title))
        section.update(listOf(TabsItem(TABS, selected) { tab, _ ->
            selected = tab
            tabEvents.onNext(HomeEvent.OptionStrategiesTab(tab))
        }) + data.cards.map { CardItem(it, events) })
        return section
    }

    /** The strategies of the tab chosen last. */
    fun update(data: HomeCards) {
        bind(data, events)
    }

    private companion object {
        val TABS = listOf("Bullish", "Bearish", "Neutral")
    }
}
