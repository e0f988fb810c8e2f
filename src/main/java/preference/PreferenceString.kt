package preference

import android.content.SharedPreferences

/** A string kept in [preferences] under [key]. */
class PreferenceString<T : String?>(private val preferences: SharedPreferences, private val key: String) {

    fun set(value: T) {
        preferences.edit().putString(key, value).apply()
    }
}
