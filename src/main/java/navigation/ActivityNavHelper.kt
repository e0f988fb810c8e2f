package navigation

import android.content.Intent
import ekyc.EkycRepository
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import logging.Logger
import com.calrirex.ekycexpress.core.EkycPages
import screen.ScreenNavigator
import schedulers.RxSchedulers
import usermanager.UserManager2
import com.calrirex.app.coreui.base.BaseActivity

/**
 * Opens the page an account-opening intent asks for: its "pageId" extra, else the "pageid" of its
 * deep link (which the lead-capture host, when the page is its own, reads again as its
 * "deeplinkUrl"). Without either, a kept lead goes on at the step the server names as its next
 * page, and with no lead yet the lead capture starts with the intent's extras.
 */
class ActivityNavHelper @Inject constructor(
    private val activity: BaseActivity,
    private val navigator: ScreenNavigator,
    private val userManager: UserManager2,
    private val repository: EkycRepository
) {

    fun handleIntent(intent: Intent?) {
        val pageId = intent?.getStringExtra("pageId") ?: intent?.data?.getQueryParameter("pageid")
        val args = intent?.extras ?: android.os.Bundle()
        intent?.data?.let { args.putString("deeplinkUrl", it.toString()) }
        when {
            pageId != null -> navigator.open(pageId, args, false)
            userManager.isLoggedIn() -> repository.userDetails(userManager.getUser()!!.ekycUserId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    { navigator.navigateTo(it.nextPage, false) },
                    {
                        Logger.info("Next page not known: %s", it.message)
                        navigator.open(EkycPages.JET_SPLASH, args, false)
                    }
                ).addTo(activity.disposables)
            else -> navigator.open(EkycPages.JET_SPLASH, args, false)
        }
    }
}
