package orders

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The orders the app has fetched for the logged-in user. Logout clears what it keeps for the session; no class in the build fills it yet, so it keeps
 * nothing and clear has nothing to forget.
 */
@Singleton
class OrderApiRepository @Inject constructor() {
    fun clear() = Unit
}
