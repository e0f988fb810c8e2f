package preference

import android.content.SharedPreferences

/** A flag kept in [preferences] under [key], [default] until set. */
class BooleanPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: Boolean
) {
    fun get() = preferences.getBoolean(key, default)

    fun delete() {
        preferences.edit().remove(key).apply()
    }
}
