package transition

/**
 * Tells whether fragment transactions may be committed: not between the activity's pause and its
 * next resume, when the state may already be saved.
 */
class FragmentTransitionHelper {

    var isPaused = false
        private set

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }
}
