package dormant

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The notice to a customer whose account has lain dormant, shown once a session. Logout clears what it keeps for the session; no class in the build fills it yet, so it keeps
 * nothing and clear has nothing to forget.
 */
@Singleton
class DormantDialog @Inject constructor() {
    fun clear() = Unit
}
