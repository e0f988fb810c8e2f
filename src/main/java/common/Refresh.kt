package common

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

private val refreshRequests = PublishSubject.create<Unit>()

/** Where a report page or the reports pager asks the shown page to load again. */
fun getRefreshSubject(): PublishSubject<Unit> = refreshRequests

/** The requests to load again, as the report pages observe them. */
fun getRefreshEvent(): Observable<RefreshEvent> = refreshRequests.map { RefreshEvent.Refresh }
