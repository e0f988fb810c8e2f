package i30

import e30.RowTabManager
import io.reactivex.Observer
import t20.HomeEvent

/** Scanners: a row a stock screen, each opening its page. */
class ScannerManager(events: Observer<HomeEvent>) : RowTabManager(events)
