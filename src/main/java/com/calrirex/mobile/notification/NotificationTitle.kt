package com.calrirex.mobile.notification

/** A notification tab: its title and how many notifications it holds. */
data class NotificationTitle(val title: String, val count: Int) {
    override fun toString() = "$title ($count)"
}
