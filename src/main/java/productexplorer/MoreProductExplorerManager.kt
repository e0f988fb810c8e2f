package productexplorer

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The more products section, with "See all" opening the products page. */
class MoreProductExplorerManager(events: Observer<HomeEvent>) : CardSectionManager(events, "MoreProducts")
