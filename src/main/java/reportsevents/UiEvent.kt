package reportsevents

/** The trading reports pager's menu events, and the segment filter it hands to its pages. */
sealed class UiEvent {
    object NotificationClick : UiEvent()

    object FilterClick : UiEvent()

    object OtherClick : UiEvent()

    data class FilterApplied(val filter: ReportFilter) : UiEvent()
}
