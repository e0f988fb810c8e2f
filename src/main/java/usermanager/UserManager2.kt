package usermanager

import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/** Keeps the account-opening lead across launches, and how its mobile number was verified. */
@Singleton
class UserManager2 @Inject constructor(private val preferences: SharedPreferences, private val gson: Gson) {

    fun isLoggedIn() = getUser() != null

    /** Whether a broker opens this account (the funding step then asks for its sub-broker and trader). */
    fun isBroker() = getUser()?.userType.equals("BROKER", ignoreCase = true)

    /** The lead, in the property form some steps read. */
    val user: EkycUser?
        @JvmName("currentUser") get() = getUser()

    fun getUser(): EkycUser? =
        preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, EkycUser::class.java) }

    fun setUser(user: EkycUser?) {
        preferences.edit().apply {
            if (user == null) remove(KEY_USER) else putString(KEY_USER, gson.toJson(user))
        }.apply()
    }

    /** "1" when the number came verified from Truecaller, "0" when it is typed and checked by OTP. */
    fun setTruecallerStatus(status: String) {
        preferences.edit().putString(KEY_TRUECALLER, status).apply()
    }

    /** The PAN and date of birth the older PAN step last submitted ("" once the copy is uploaded). */
    fun setPanNumber(pan: String) {
        preferences.edit().putString(KEY_PAN, pan).apply()
    }

    fun setDob(dob: String) {
        preferences.edit().putString(KEY_DOB, dob).apply()
    }

    private companion object {
        const val KEY_PAN = "ekycPanNumber"
        const val KEY_DOB = "ekycDob"
        const val KEY_USER = "ekycUser"
        const val KEY_TRUECALLER = "ekycTruecallerStatus"
    }
}
