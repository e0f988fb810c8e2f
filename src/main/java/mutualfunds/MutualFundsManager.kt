package mutualfunds

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The mutual funds section: a card a fund. */
class MutualFundsManager(events: Observer<HomeEvent>) : CardSectionManager(events)
