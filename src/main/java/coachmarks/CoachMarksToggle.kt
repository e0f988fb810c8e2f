package coachmarks

import android.content.SharedPreferences
import javax.inject.Inject

/** The settings switch for coach marks: on unless the user turned it off. */
class CoachMarksToggle @Inject constructor(private val preferences: SharedPreferences) {

    fun isEnabled(): Boolean = preferences.getBoolean(KEY, true)

    private companion object {
        const val KEY = "coachMarksEnabled"
    }
}
