package z20

import e30.CardTabManager
import e30.MarketTab
import homemodel.HomeCards
import io.reactivex.Observer
import t20.HomeEvent

/** Learn: lessons on investing, a card each; [currentInfo] names the lessons shown. */
class EduMoManager(events: Observer<HomeEvent>) : CardTabManager(events) {

    private var lessons: HomeCards? = null

    override fun create(cards: HomeCards): MarketTab {
        lessons = cards
        return super.create(cards)
    }

    /** The lessons shown, by title, comma-separated; empty before they load. */
    fun currentInfo(): String = lessons?.cards.orEmpty().joinToString(", ") { it.title }
}
