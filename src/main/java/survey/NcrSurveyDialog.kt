package survey

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The customer survey prompt, shown once a session. Logout clears what it keeps for the session; no class in the build fills it yet, so it keeps
 * nothing and clear has nothing to forget.
 */
@Singleton
class NcrSurveyDialog @Inject constructor() {
    fun clear() = Unit
}
