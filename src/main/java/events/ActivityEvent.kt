package events

import android.content.Intent

/**
 * A result delivered to an activity (onActivityResult), passed on through a result subject.
 */
data class ActivityEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
