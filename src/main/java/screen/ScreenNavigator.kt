package screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import javax.inject.Inject

/** Opens the trading app's pages by their page id, in the page host. */
class ScreenNavigator @Inject constructor(private val context: Context) {

    fun openScreen(pageId: String) {
        val intent = Intent(context, MOSLCommonActivity::class.java).putExtra(PageRegistry.PAGE_ID, pageId)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
