package banner

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The promotional banner the app shows once a session. Logout clears what it keeps for the session; no class in the build fills it yet, so it keeps
 * nothing and clear has nothing to forget.
 */
@Singleton
class BannerView @Inject constructor() {
    fun clear() = Unit
}
