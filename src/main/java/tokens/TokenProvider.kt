package tokens

import javax.inject.Inject
import user.UserManager

/** The logged-in user's tokens: the session token of its calls and the token that logs it in again silently. */
class TokenProvider @Inject constructor(private val userManager: UserManager) {

    fun getTokenPair(): Pair<String, String> =
        userManager.getUser().let { it.sessionToken to it.silentLoginToken.orEmpty() }
}
