package validation

import com.calrirex.login_ui.R
import errors.ValidationError
import model.City

/** The checks of the login forms; each gives the error the user is told, or null when the form may be sent. */
object LoginValidator {

    private val PAN = Regex("[A-Z]{5}[0-9]{4}[A-Z]")
    private val MOBILE = Regex("[6-9][0-9]{9}")
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    fun customerLogin(userId: String, password: String) = when {
        userId.isBlank() -> ValidationError(R.string.error_empty_user_id)
        password.isBlank() -> ValidationError(R.string.error_empty_password)
        else -> null
    }

    fun otp(otp: String) = if (otp.length == 6 && otp.all { it.isDigit() }) null else ValidationError(R.string.error_empty_otp)

    /** A forgotten password needs the user ID and its PAN (ABCDE1234F) or date of birth. */
    fun forgotPassword(userId: String, panDob: String) = when {
        userId.isBlank() -> ValidationError(R.string.error_empty_user_id)
        !PAN.matches(panDob) && !DateValidator.isDate(panDob) -> ValidationError(R.string.error_invalid_pan_dob)
        else -> null
    }

    fun guestInput(mobileOrEmail: String) =
        if (MOBILE.matches(mobileOrEmail) || EMAIL.matches(mobileOrEmail)) null
        else ValidationError(R.string.error_invalid_mobile_email)

    fun openAccount(name: String, email: String, mobile: String, city: City?, tncChecked: Boolean) = when {
        name.isBlank() -> ValidationError(R.string.error_empty_name)
        !EMAIL.matches(email) -> ValidationError(R.string.error_invalid_email)
        !MOBILE.matches(mobile) -> ValidationError(R.string.error_invalid_mobile)
        city == null -> ValidationError(R.string.error_select_city)
        !tncChecked -> ValidationError(R.string.error_accept_tnc)
        else -> null
    }
}
