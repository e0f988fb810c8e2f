package trending

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The trending baskets section: a card a basket. */
class TrendingManager(events: Observer<HomeEvent>) : CardSectionManager(events)
