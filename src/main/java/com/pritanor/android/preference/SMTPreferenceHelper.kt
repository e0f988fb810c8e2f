/*
 * Wraps one SharedPreferences file with typed getters and setters. Every setter writes with apply,
 * so later reads see the value at once while the disk write happens in the background.
 */
package com.pritanor.android.preference

import android.content.Context
import android.content.SharedPreferences

/** The push SDK's preferences: one file, "smt_preferences", unless a name is given. */
class SMTPreferenceHelper private constructor(private val preferences: SharedPreferences) {

    fun getBoolean(key: String, default: Boolean = false) = preferences.getBoolean(key, default)

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * Falls back to default both when the key is missing and when the stored string is null.
     */
    fun getString(key: String, default: String = ""): String = preferences.getString(key, default) ?: default

    fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getInt(key: String, default: Int = -1) = preferences.getInt(key, default)

    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long) = preferences.getLong(key, default)

    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    companion object {
        // Each call builds a new helper, but helpers made with the same name read and write the
        // same file. The application context is used so that a helper does not keep an Activity.
        fun getAppPreferenceInstance(context: Context, name: String?) = SMTPreferenceHelper(
            context.applicationContext.getSharedPreferences(name ?: "smt_preferences", Context.MODE_PRIVATE)
        )
    }
}
