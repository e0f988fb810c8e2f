package prefs

import android.content.SharedPreferences

/** The id of the group last chosen, kept in [preferences] under [key]; -1 until one is. */
class GroupPreference(private val preferences: SharedPreferences, private val key: String) {

    fun get() = preferences.getInt(key, -1)

    fun set(id: Int) = preferences.edit().putInt(key, id).apply()
}
