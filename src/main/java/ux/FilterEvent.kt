package ux

import sw.FilterViewInput

/** What a filter list reports. */
sealed class FilterEvent {

    /** The user checked or unchecked [input]. */
    data class FilterChanged(val input: FilterViewInput) : FilterEvent()

    /** The list is closed without applying. */
    object Dismiss : FilterEvent()
}
