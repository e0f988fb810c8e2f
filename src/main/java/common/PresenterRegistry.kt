package common

import java.util.Collections
import java.util.WeakHashMap

/** The report pages' presenters that are started, held weakly so a destroyed page's presenter goes with it. */
object PresenterRegistry {
    private val started: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    fun register(presenter: Any) {
        started += presenter
    }
}
