package vj

import android.content.SharedPreferences

/** A flag kept in [preferences] under [key]. */
class BooleanPref(private val preferences: SharedPreferences, private val key: String) {

    fun get() = preferences.getBoolean(key, false)

    fun set(value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
