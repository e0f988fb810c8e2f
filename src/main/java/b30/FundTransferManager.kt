package b30

import e30.CardTabManager
import io.reactivex.Observer
import t20.HomeEvent

/** The add-funds section: a card a way to add funds. */
class FundTransferManager(events: Observer<HomeEvent>) : CardTabManager(events)
