package fatca

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The FATCA declaration prompt, shown once a session until the customer answers it. Logout clears what it keeps for the session; no class in the build fills it yet, so it keeps
 * nothing and clear has nothing to forget.
 */
@Singleton
class FatcaDialog @Inject constructor() {
    fun clear() = Unit
}
