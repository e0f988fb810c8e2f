package model

import android.net.Uri
import android.os.Bundle

/** A push message that arrived while the app was open: its text, its data and the page it links to. */
class NotificationMessage(val message: String, val data: Bundle, val deepLink: Uri)
