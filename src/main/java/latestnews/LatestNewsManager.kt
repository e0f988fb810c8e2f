package latestnews

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The latest news section: a card a story. */
class LatestNewsManager(events: Observer<HomeEvent>) : CardSectionManager(events)
