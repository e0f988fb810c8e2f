package ik

import javax.inject.Inject
import javax.inject.Singleton

/** Values the portfolio pages share while the app runs (the chosen filter), by key. */
@Singleton
class Cache @Inject constructor() {

    private val values = mutableMapOf<String, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = values[key] as T?

    fun put(key: String, value: Any) {
        values[key] = value
    }
}
