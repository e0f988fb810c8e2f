package prefs

import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Whether customer login shows its OTP mode, set when a forgotten password sent an OTP and
 * consumed once a login goes through.
 */
class FromForgotPassPref @Inject constructor(private val preferences: SharedPreferences) {

    fun setFromForgotPass(fromForgotPass: Boolean) {
        preferences.edit().putBoolean(KEY, fromForgotPass).apply()
    }

    fun consume() {
        preferences.edit().remove(KEY).apply()
    }

    companion object {
        const val KEY = "fromForgotPass"
    }
}
