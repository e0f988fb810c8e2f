package mfreports

import mandatedata.Mandate

/** What the mutual-fund reports' pages tell their presenters. */
sealed class ReportsEvent {

    object NotificationClick : ReportsEvent()

    /** The customer asks to cancel [mandate]. */
    class MandateEvent(val mandate: Mandate) : ReportsEvent()
}
