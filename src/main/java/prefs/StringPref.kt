package prefs

import android.content.SharedPreferences

/** A string kept in [preferences] under [key]. */
class StringPref(private val preferences: SharedPreferences, private val key: String) {

    fun delete() {
        preferences.edit().remove(key).apply()
    }
}
