package store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import host.ActivityListener
import javax.inject.Inject
import navigator.FragmentEntry

/** Moves between the pages of the fund transfer host: opens a page by id, steps back, goes home or leaves. */
class BankStore @Inject constructor(private val activity: FragmentActivity, private val host: ActivityListener) {

    fun open(pageId: String, args: Bundle) = host.navigateTo(FragmentEntry(pageId, args))

    /** Back to the host's first page, with the pages shown since dropped. */
    fun home() = host.navigateTo(FragmentEntry.home())

    /** Out of the host, handing [result] back to whoever opened it. */
    fun finish(result: Bundle) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtras(result))
        activity.finish()
    }

    /** Back one page, or out of the host when it shows its first page. */
    fun goBack() {
        val manager = activity.supportFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else activity.finish()
    }
}
