package com.calrirex.mobile.core

import com.calrirex.app.coreui.base.BaseFragment
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calrirex.app.coreui.base.LeanBaseActivity
import com.calrirex.mobile.R
import container.ContainerState
import container.FragmentCallbacks

/**
 * Hosts the app's native pages. It opens the page named by the intent's "pageId" extra, else the
 * one its deep link names, else the home page; an id that [PageRegistry] does not know yet falls
 * back to home, and a missing home page leaves a short notice.
 */
class MOSLCommonActivity : LeanBaseActivity(), FragmentCallbacks {

    override fun getLayoutId() = R.layout.activity_mosl_common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            openPage(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openPage(intent)
    }

    /** A page's title becomes the host's title, and its header view (e.g. a search bar) the action bar's. */
    override fun onContainerStateChanged(page: String, state: ContainerState) {
        state.titleValue?.let { title = it.resolve(this) }
        supportActionBar?.run {
            customView = state.customView
            setDisplayShowCustomEnabled(state.customView != null)
        }
    }

    /** The page shown may take the back press first. */
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.page_container)
        if ((page as? BaseFragment)?.onBackPressed() == true || (page as? drag.BackPressHandler)?.handleBackPress() == true) return
        super.onBackPressed()
    }

    private fun openPage(intent: Intent) {
        val deepLink = intent.data
        val requested = intent.getStringExtra(PageRegistry.PAGE_ID)
            ?: deepLink?.let { PageRegistry.pageIdOf(it) }
        val pageId = requested?.takeIf { PageRegistry.isRegistered(it) } ?: PageRegistry.HOME
        val args = (deepLink?.let { PageRegistry.argumentsOf(it) } ?: Bundle()).apply {
            intent.extras?.let { putAll(it) }
        }
        val page = PageRegistry.create(pageId, args)
        findViewById<View>(R.id.page_missing)?.visibility = if (page == null) View.VISIBLE else View.GONE
        if (page != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.page_container, page, pageId)
                .commit()
        }
    }
}
