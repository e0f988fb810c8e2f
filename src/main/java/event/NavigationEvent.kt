package event

/** A page host's navigation as its listener is told it. */
sealed class NavigationEvent {
    class PageOpened(val pageId: String) : NavigationEvent()
}
