package helpmeinvest

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The help-me-invest section, with "See all" opening its products page. */
class HelpMeInvestManager(events: Observer<HomeEvent>) : CardSectionManager(events, "HelpMeInvest")
