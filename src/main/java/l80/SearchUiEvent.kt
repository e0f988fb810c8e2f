package l80

import scheme.Scheme

/** What the mutual-fund search page asks of its presenter. */
sealed class SearchUiEvent {

    /** A scheme was picked: its quote opens. */
    data class SchemeSelected(val scheme: Scheme) : SearchUiEvent()

    /** A past search was tapped: it runs again. */
    data class SearchQuery(val text: String) : SearchUiEvent()

    /** The page's filters changed: the list shown loads again. */
    object SearchCleared : SearchUiEvent()
}
