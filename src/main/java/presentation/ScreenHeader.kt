package presentation

/** What a page's header says. */
data class ScreenHeader(val title: String)
