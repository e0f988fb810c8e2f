package intents

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens links in the app that handles them (a browser for web pages), in that app's own task. */
object IntentHelper {

    fun openUri(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
