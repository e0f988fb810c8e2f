/*
 * The notifications page as its presenter sees it: streams of row, link and tab taps to subscribe
 * to, and calls that render the load state and the list.
 */
package com.calrirex.mobile.notification

import io.reactivex.Observable
import notificationdata.NotificationItem
import notificationdata.NotificationsUiModel
import uistate.UiState

/** The notifications page as its presenter sees it. */
interface NotificationView {
    fun hasItems(): Boolean
    fun getItemClickEvents(): Observable<NotificationItemEvent.ItemClick>
    fun getNotificationClicks(): Observable<NotificationItemEvent.NotificationClick>
    fun getTabSelections(): Observable<Unit>
    fun getTabClicks(): Observable<NotificationTitle>
    fun showNotifications(data: List<NotificationItem>)
    /**
     * The presenter calls this for every load state, then calls showNotifications when the state
     * is a success.
     */
    fun render(uiModel: UiState<NotificationsUiModel>)
}
