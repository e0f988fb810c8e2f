package screenevents

/** A step of a screen's life that its presenter hears of. */
sealed class ScreenEvent {
    object Created : ScreenEvent()
    object Resumed : ScreenEvent()
}
