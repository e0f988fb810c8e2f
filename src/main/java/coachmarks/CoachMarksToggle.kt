package coachmarks

import android.content.SharedPreferences
import javax.inject.Inject

/** Whether pages offer their coach marks: on unless the "coachMarksEnabled" setting turns them off. */
class CoachMarksToggle @Inject constructor(private val preferences: SharedPreferences) {
    fun isEnabled() = preferences.getBoolean("coachMarksEnabled", true)
}
