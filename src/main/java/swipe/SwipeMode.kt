package swipe

/** How many rows of a list may stand swiped open at once: one, or any number. */
enum class SwipeMode { Single, Multiple }
