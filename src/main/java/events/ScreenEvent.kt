package events

/** What a streaming page asks of its presenter: a first load, or a fresh one. */
sealed class ScreenEvent {
    object Load : ScreenEvent()
    object Refresh : ScreenEvent()
}
