package ipomanager

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The IPO section: a card an open or coming issue. */
class IpoManager(events: Observer<HomeEvent>) : CardSectionManager(events)
