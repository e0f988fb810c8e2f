package odrportal

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The online dispute resolution section: a card a way to raise a dispute. */
class OdrPortalManager(events: Observer<HomeEvent>) : CardSectionManager(events)
