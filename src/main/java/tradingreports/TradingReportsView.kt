package tradingreports

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import reportsevents.ReportsEventsContract
import reportsevents.TradingReportsTab

/** The trading reports pager as its presenter sees it. */
interface TradingReportsView : ReportsEventsContract {
    /** The page to reload, each time an order or trade update (or an auto refresh) asks for it. */
    fun getPagerEvents(): Observable<TradingReportsTab>

    fun getTabSwitchEvents(): PublishSubject<Unit>

    fun showFilterMenu()
}
