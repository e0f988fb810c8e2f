package j30

import e30.CardTabManager
import io.reactivex.Observer
import t20.HomeEvent

/** The news section: a card a story, each opening its page. */
class NewsManager(events: Observer<HomeEvent>) : CardTabManager(events)
