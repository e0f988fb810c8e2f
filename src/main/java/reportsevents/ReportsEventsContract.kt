/*
 * Each menu item has its own stream of one fixed UiEvent object. FilterApplied has no stream here.
 */
package reportsevents

import io.reactivex.Observable

/** The trading reports pager's menu clicks. */
interface ReportsEventsContract {
    fun observeNotificationEvents(): Observable<UiEvent.NotificationClick>

    fun observeFilterEvents(): Observable<UiEvent.FilterClick>

    fun observeOtherEvents(): Observable<UiEvent.OtherClick>
}
