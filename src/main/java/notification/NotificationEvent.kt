package notification

import android.os.Bundle

/** A push message that arrived while the app was open: its text and its data. */
class NotificationEvent(val message: String, val data: Bundle)
