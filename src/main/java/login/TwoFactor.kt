package login

import com.calrirex.login.data.model.LoginOTPTokenInfo
import com.calrirex.login.data.model.ResendAfter

/**
 * The second step a password login asks for: which one, the token that carries the login to it,
 * when an OTP may be sent again and the text to show (where the OTP went).
 */
data class TwoFactor(
    val step: TwoFactorStep,
    val tokenInfo: LoginOTPTokenInfo,
    val resendAfter: ResendAfter,
    val message: String
)
