package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calrirex.mobile.core.MOSLCommonActivity
import intents.IntentHelper
import javax.inject.Inject

/** Opens a web address in the app that handles it (a browser), or one of the app's own links in its page host. */
class UrlNavigator @Inject constructor(private val context: Context) {

    fun openUrl(url: String) = IntentHelper.openUri(context, Uri.parse(url))

    fun openUri(link: Uri) = context.startActivity(
        Intent(context, MOSLCommonActivity::class.java).setData(link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
