package user

import javax.inject.Inject
import validation.ActionResult

/** Checks that the user may act on an option screen: someone must be logged in. */
class ValidationManager @Inject constructor(private val userManager: UserManager) {

    fun validate(result: (ActionResult) -> Unit) {
        result(if (userManager.isLoggedIn()) ActionResult.Valid else ActionResult.Invalid)
    }
}
