package drag

/** A page that may take the host's back press for itself: true when it did. */
interface BackPressHandler {
    fun handleBackPress(): Boolean = false
}
