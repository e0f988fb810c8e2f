package com.pritanor.android.event

/** The push SDK's event ids and their names. */
object SMTEventId {

    private val names = mapOf(
        84 to "notification_permission_enabled",
        85 to "notification_permission_disabled",
        86 to "push_token_generated",
        88 to "push_token_rotated"
    )

    fun getEventName(eventId: Int): String = names[eventId] ?: "event_$eventId"
}
