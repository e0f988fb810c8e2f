package s30

import e30.CardTabManager
import io.reactivex.Observer
import t20.HomeEvent

/** Stock baskets: a card a basket, each opening its page. */
class StockBasketsManager(events: Observer<HomeEvent>) : CardTabManager(events)
