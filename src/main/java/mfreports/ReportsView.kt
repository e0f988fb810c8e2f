package mfreports

import io.reactivex.Observable

/** The mutual-fund reports' pager as its presenter sees it: the taps on its notification menu item. */
interface ReportsView {
    fun getUiEvents(): Observable<ReportsEvent.NotificationClick>
}
