package com.calrirex.mobile.notification

import notificationdata.NotificationItem

/** A tap on a notification row: on the row itself, or on the link the notification carries. */
sealed class NotificationItemEvent {
    data class ItemClick(val item: NotificationItem) : NotificationItemEvent()
    data class NotificationClick(val item: NotificationItem) : NotificationItemEvent()
}
