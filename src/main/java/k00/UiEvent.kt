package k00

/** What the user did on a learning tab. */
sealed class UiEvent
