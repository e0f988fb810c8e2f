package validation

import account.LoginRequest
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calrirex.login_ui.verifypan.VerifyUserDialogFragment
import javax.inject.Inject
import user.UserManager
import validationresult.ValidationResult
import user.ValidationManager as UserCheck

/**
 * A screen's checks of its user: that someone may order, and, when the order channel tells the
 * session is no longer live, that the user proves who they are again with the verify dialog.
 */
class ValidationManager @Inject constructor(
    private val activity: FragmentActivity,
    private val userManager: UserManager,
    private val userCheck: UserCheck
) {

    /** [result] gets Valid while a user is logged in, else Invalid. */
    fun validateOrder(result: (ValidationResult) -> Unit) = userCheck.validate {
        result(if (it == ActionResult.Valid) ValidationResult.Valid else ValidationResult.Invalid)
    }

    /** Opens the verify dialog for [request]'s user; [onValidated] runs once the user is verified. */
    fun validateSession(request: LoginRequest, onValidated: (Bundle) -> Unit) {
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved) return
        manager.setFragmentResultListener(UserValidationManager.RESULT_KEY, activity) { _, result ->
            if (result.getBoolean(UserValidationManager.VERIFIED)) onValidated(result)
        }
        VerifyUserDialogFragment().apply {
            arguments = Bundle().apply {
                putString(UserValidationManager.TOKEN, request.sessionId)
                putString(UserValidationManager.CLIENT_CODE, request.userId)
            }
        }.show(manager, UserValidationManager.RESULT_KEY)
    }

    /** Ends the session the server no longer holds: the user is logged out. */
    fun invalidateSession() = userManager.setUser(null)
}
