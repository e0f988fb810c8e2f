package screen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calrirex.app.coreui.base.BaseActivity
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import javax.inject.Inject
import navigator.FragmentEntry
import com.calrirex.ekycexpress.core.EkycPages
import logging.Logger
import intents.IntentHelper

/**
 * Opens pages by their page id from [activity]: the trading app's pages in its page host, and the
 * account-opening pages in this host when the page is one of its own, else in the other eKYC host
 * (LoginActivity for the lead capture, CommonActivity for the rest), which then takes this one's
 * place.
 */
class ScreenNavigator @Inject constructor(
    private val activity: FragmentActivity,
    private val pages: EkycPages
) {

    fun openScreen(pageId: String, args: Bundle = Bundle()) {
        activity.startActivity(Intent(activity, MOSLCommonActivity::class.java).putExtras(args).putExtra(PageRegistry.PAGE_ID, pageId))
    }

    fun navigateTo(pageId: String, addToBackStack: Boolean, isSameUcc: Boolean = false) {
        open(pageId, Bundle().apply { putBoolean("isSameUcc", isSameUcc) }, addToBackStack)
    }

    fun open(pageId: String, args: Bundle, addToBackStack: Boolean) {
        val host = if (pages.isLoginPage(pageId)) LoginActivity::class.java else CommonActivity::class.java
        if (host.isInstance(activity) && !pages.has(pageId)) {
            Logger.info("Page %s is not in the build yet", pageId)
        } else if (host.isInstance(activity)) {
            (activity as BaseActivity).fragmentController().open(FragmentEntry(pageId, args, addToBackStack))
        } else {
            activity.startActivity(Intent(activity, host).putExtras(args).putExtra("pageId", pageId))
            activity.finish()
        }
    }

    /** Opens a web address in the app that handles it (a browser). */
    fun openUrl(url: String) = IntentHelper.openUri(activity, Uri.parse(url))

    /** Back to the page before this one, or out of the host when there is none, handing [result] to whoever opened the host. */
    fun goBack(result: Bundle? = null) {
        result?.let { activity.setResult(Activity.RESULT_OK, Intent().putExtras(it)) }
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else activity.finish()
    }
}
