package com.calrirex.mobile.coreui.core

import analytics.AnalyticsHelper
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import com.calrirex.app.coreui.base.BaseFragment
import javax.inject.Inject

/**
 * Base of the trading app's pages ([InvestorPage]). Each time the page resumes it calls
 * [syncRequests], so a page that comes back sends its live-price requests again.
 */
abstract class InvestorBaseFragment : BaseFragment(), InvestorPage {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    /** The page's layout; every page that shows gives its own. */
    override fun getLayoutId(): Int = 0

    /** A view the page puts in the host's action bar, or null. */
    open fun getCustomView(): View? = null

    /** Sets up the page's views; pages call it once their binding is made. */
    open fun initViews() {}

    /** Sends the page's requests again; the streaming bases send their live-price requests. */
    open fun syncRequests() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPageCreated(analyticsEvents, analyticsHelper)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPageState(getCustomView())
    }

    override fun onResume() {
        super.onResume()
        syncRequests()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflateMenu(menu, inflater)
}
