package navigator

import android.content.Context
import android.content.Intent
import au.LoginResultListener
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import ekyc.EkycHelper
import javax.inject.Inject
import login.LoginResponse
import uistate.UiState
import vt.JetFundTransferView

/** Where the login screens go once they are done. */
class LoginNavigator @Inject constructor(private val context: Context, private val ekycHelper: EkycHelper) {

    /** The page host's home page, in place of the login. */
    fun openHome() {
        context.startActivity(
            Intent(context, MOSLCommonActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /** Opens [pageId] of the page host with [args]. */
    fun openPage(pageId: String, args: android.os.Bundle) {
        context.startActivity(
            Intent(context, MOSLCommonActivity::class.java)
                .putExtra(PageRegistry.PAGE_ID, pageId)
                .putExtras(args)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * An authorized login: the login host is told, and shows the step the server asks for first
     * when there is one; else the home page opens.
     */
    fun completeLogin(listener: LoginResultListener, result: JetFundTransferView) {
        listener.onLoginResult(
            UiState.SuccessState(LoginResponse(result.sessionToken, false, false, null, fundTransfer = result.fundTransfer))
        )
        if (result.fundTransfer == null) openHome()
    }

    /** A kept lead goes on to account opening. */
    fun navigateAfterOpen(context: Context, clientCode: String) {
        logging.Logger.info("Lead %s goes on to account opening", clientCode)
        ekycHelper.startEkyc()
    }
}
