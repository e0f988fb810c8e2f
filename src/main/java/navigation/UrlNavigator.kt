package navigation

import android.content.Context
import android.net.Uri
import intents.IntentHelper
import javax.inject.Inject

/** Opens a web address in the app that handles it (a browser). */
class UrlNavigator @Inject constructor(private val context: Context) {

    fun openUrl(url: String) = IntentHelper.openUri(context, Uri.parse(url))
}
