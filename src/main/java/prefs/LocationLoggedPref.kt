package prefs

import android.content.SharedPreferences
import javax.inject.Inject

/** Whether the user's location has been logged in this run of the app. */
class LocationLoggedPref @Inject constructor(private val preferences: SharedPreferences) {

    fun set(logged: Boolean) {
        preferences.edit().putBoolean(KEY, logged).apply()
    }

    private companion object {
        const val KEY = "isLocationLogged"
    }
}
