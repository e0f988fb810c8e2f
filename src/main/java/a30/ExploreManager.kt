package a30

import e30.CardTabManager
import io.reactivex.Observer
import t20.HomeEvent

/** Explore: the popular ways to invest, a card each. */
class ExploreManager(events: Observer<HomeEvent>) : CardTabManager(events)
