package common

/** A request that the report page on screen loads its rows again. */
sealed class RefreshEvent {
    object Refresh : RefreshEvent()
}
