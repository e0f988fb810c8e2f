package validation

import android.os.Bundle
import androidx.fragment.app.Fragment
import bv.ValidationRequest
import com.calrirex.login_ui.verifypan.VerifyUserDialogFragment
import iu.FingerPrintHelper
import javax.inject.Inject
import user.UserManager

/**
 * Has the user prove who they are with the verify dialog (PAN or date of birth, or fingerprint)
 * over [fragment]. The dialog answers with a fragment result: verified, or closed without it.
 */
class UserValidationManager @Inject constructor(
    private val fragment: Fragment,
    private val fingerPrintHelper: FingerPrintHelper,
    private val userManager: UserManager
) {

    /** [action] gets [ActionResult.Valid] while a customer is logged in, else [ActionResult.Invalid]. */
    fun validate(action: (ActionResult) -> Unit) =
        action(if (userManager.isLoggedIn()) ActionResult.Valid else ActionResult.Invalid)

    /**
     * [actionSuccess] gets [ActionResult.Valid] once the user is verified; [actionError] gets
     * whether this device's fingerprint could have been used when the user closes the dialog.
     */
    fun validate(
        request: ValidationRequest,
        actionSuccess: (ActionResult) -> Unit,
        actionError: (Boolean) -> Unit
    ) {
        val manager = fragment.childFragmentManager
        manager.setFragmentResultListener(RESULT_KEY, fragment) { _, result ->
            if (result.getBoolean(VERIFIED)) actionSuccess(ActionResult.Valid)
            else actionError(fingerPrintHelper.isFingerprintEnabled())
        }
        VerifyUserDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TOKEN, request.token)
                putString(CLIENT_CODE, request.clientCode)
            }
        }.show(manager, RESULT_KEY)
    }

    companion object {
        const val RESULT_KEY = "verifyUser"
        const val VERIFIED = "verified"
        const val TOKEN = "token"
        const val CLIENT_CODE = "clientCode"
    }
}
