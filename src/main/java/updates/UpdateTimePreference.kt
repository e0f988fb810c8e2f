package updates

import android.content.SharedPreferences
import javax.inject.Inject

/** When the app last took its start-up data from the server (preference "updateTime"). */
class UpdateTimePreference @Inject constructor(private val preferences: SharedPreferences) {

    /** Forgets that time, so the start-up data is asked for again. */
    fun reset() {
        preferences.edit().remove("updateTime").apply()
    }

    /** The time now, in milliseconds, that expiries are counted from. */
    fun currentTime(): Long = System.currentTimeMillis()
}
