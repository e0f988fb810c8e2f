/*
 * Wraps one SharedPreferences string entry; writes and removals use apply().
 */
package prefs

import android.content.SharedPreferences

/** A string kept in [preferences] under [key]. */
class StringPref(private val preferences: SharedPreferences, private val key: String) {

    /**
     * A missing key reads as the empty string.
     */
    fun get(): String = preferences.getString(key, "") ?: ""

    fun set(value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun delete() {
        preferences.edit().remove(key).apply()
    }
}
