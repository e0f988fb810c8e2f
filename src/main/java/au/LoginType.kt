package au

import android.os.Parcelable
import com.calrirex.login_ui.secondFAOTPAuthentication.TwoFAOTPData
import com.calrirex.login_ui.verifypan.VerifyUserPageData

/**
 * The screens the login host shows, each with its [code] (the child screen's number) and the data
 * it opens with ([payload]). [Fallback] keeps the shown screen; [Clear] and any unknown code show
 * a fresh customer login.
 */
sealed class LoginType(private val code: Int) {

    class CustomerLogin : LoginType(0)

    class Guest : LoginType(1)

    class ForgotPassword : LoginType(2)

    class OpenAccount : LoginType(3)

    class Authentication : LoginType(4)

    class TwoFactorOtp(val data: TwoFAOTPData) : LoginType(5) {
        override fun payload() = data
    }

    class OpenVerifyPanDob(val data: VerifyUserPageData) : LoginType(6) {
        override fun payload() = data
    }

    class Fallback : LoginType(-1)

    class Clear : LoginType(-1)

    fun code() = code

    open fun payload(): Parcelable? = null
}
