package fundtransfer

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The add-funds section: a card a way to add funds. */
class FundTransferManager(events: Observer<HomeEvent>) : CardSectionManager(events)
