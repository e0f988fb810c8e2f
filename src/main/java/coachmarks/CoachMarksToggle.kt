package coachmarks

import android.content.SharedPreferences
import javax.inject.Inject

/** Whether screens may show their coach-mark walkthroughs; on unless the "coachMarks" setting is turned off. */
class CoachMarksToggle @Inject constructor(private val preferences: SharedPreferences) {

    fun isEnabled(): Boolean = preferences.getBoolean("coachMarks", true)
}
