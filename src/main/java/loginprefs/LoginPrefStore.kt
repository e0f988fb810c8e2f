package loginprefs

import android.content.SharedPreferences
import javax.inject.Inject
import prefs.StringPref

/** The login choices kept on the device. */
class LoginPrefStore @Inject constructor(private val preferences: SharedPreferences) {

    /** How the user confirms a login: "otpVerification" or "fingerPrintVerification". */
    fun verificationType() = StringPref(preferences, "verificationType")
}
