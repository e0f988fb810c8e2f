package com.pritanor.android.notification

/** What happened to a push notification. */
enum class SMTNotificationEventType {
    DELIVERY,
    OPEN
}
