package prefs

import android.content.SharedPreferences

/** An int kept in [preferences] under [key], [default] until set. */
class SharedPrefInt(private val preferences: SharedPreferences, private val key: String, private val default: Int) {

    fun set(value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
