package com.calrirex.mobile.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.calrirex.app.coreui.base.LeanBaseFragment
import com.calrirex.mobile.R
import javax.inject.Inject

/**
 * Opens the page host's pages by id from within a page: the new page replaces the shown one and
 * back returns to it.
 */
class PageNavigator @Inject constructor(private val activity: FragmentActivity) {

    fun open(pageId: String, args: Bundle) {
        val page = PageRegistry.create(pageId, args) ?: return
        show(page, pageId)
    }

    /** Shows [page], which no page id names, in place of the shown one under [tag]; back returns to that one. */
    fun show(page: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.page_container, page, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Back one page, or out of the host when it shows its first page. */
    fun goBack() {
        val manager = activity.supportFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else activity.finish()
    }

    /** Back one page, handing [result] to the page it returns to. */
    fun back(result: Bundle) {
        val manager = activity.supportFragmentManager
        if (!manager.popBackStackImmediate()) return finish(result)
        (manager.findFragmentById(R.id.page_container) as? LeanBaseFragment)?.onResult(result)
    }

    /** Back to the page the host opened with. */
    fun home() {
        activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Out of the host, handing [result] back to whoever opened it. */
    fun finish(result: Bundle) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtras(result))
        activity.finish()
    }
}
