package selection

/** Choices with the one selected, if any. */
data class SelectableList<T>(val items: List<T>, val selected: T?)
