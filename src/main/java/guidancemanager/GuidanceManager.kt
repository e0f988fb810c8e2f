package guidancemanager

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The guidance section: a card a guide. */
class GuidanceManager(events: Observer<HomeEvent>) : CardSectionManager(events)
