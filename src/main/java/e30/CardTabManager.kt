package e30

import homemodel.HomeCards
import io.reactivex.Observer
import t20.HomeEvent

/**
 * A section of the older home made of cards (the server's heading and cards); a tapped card opens
 * the page it names. The section is made once and shows each new answer in place.
 */
open class CardTabManager(protected val events: Observer<HomeEvent>) {

    private val tab = MarketTab()

    open fun create(cards: HomeCards): MarketTab {
        tab.showCards(cards.title, cards.cards) { events.onNext(HomeEvent.ShowDetails(it.pageId)) }
        return tab
    }

    fun items(): MarketTab = tab

    fun section(): MarketTab = tab

    fun header() = tab.header
}
