package learnearn

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The learn-and-earn section: a card a course. */
class LearnEarnManager(events: Observer<HomeEvent>) : CardSectionManager(events)
