package products

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The popular investment options section, with "See all" opening their products page. */
class ProductManager(events: Observer<HomeEvent>) : CardSectionManager(events, "PopularInvestmentOptions")
