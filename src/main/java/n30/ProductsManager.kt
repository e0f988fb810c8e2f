package n30

import e30.RowTabManager
import io.reactivex.Observer
import t20.HomeEvent

/** Products: a row each of the broker's products, each opening its page. */
class ProductsManager(events: Observer<HomeEvent>) : RowTabManager(events)
