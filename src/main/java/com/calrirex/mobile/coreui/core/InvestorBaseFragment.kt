package com.calrirex.mobile.coreui.core

import analytics.AnalyticsHelper
import android.content.Intent
import android.os.Bundle
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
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

    /** The page's layout; every page that shows gives its own, here or as [getLayoutResId]. */
    override fun getLayoutId(): Int = getLayoutResId()

    /** The page's layout, under the name some pages give it. */
    open fun getLayoutResId(): Int = 0

    /** Takes what a page this one opened hands back when it closes (see [onResult]). */
    open fun handleArguments(data: Bundle) {}

    override fun onResult(data: Bundle) {
        super.onResult(data)
        handleArguments(data)
    }

    /** A view the page puts in the host's action bar, or null. */
    open fun getCustomView(): View? = null

    /** Sets up the page's views; pages call it once their binding is made. */
    open fun initViews() {}

    /** Sends the page's requests again; the streaming bases send their live-price requests. */
    open fun syncRequests() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPageCreated(analyticsEvents, analyticsHelper)
        savedInstanceState?.let { onRestoreState(it) }
    }

    /** Takes back what the page kept when it was made again. */
    open fun onRestoreState(savedInstanceState: Bundle) {}

    /** Whether leaving the page first asks the user to rate it; a page that shows the prompt answers true. */
    open fun shouldShowRatingDialog(): Boolean = false

    /** Back stays on the page while it shows its rating prompt. */
    override fun onBackPressed(): Boolean = shouldShowRatingDialog()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPageState(getCustomView())
    }

    override fun onResume() {
        super.onResume()
        syncRequests()
    }

    /** Opens [pageId] in the page host; what that page hands back when it closes comes to [onResult]. */
    fun openPageForResult(pageId: String, args: Bundle) = startActivityForResult(
        Intent(requireContext(), MOSLCommonActivity::class.java).putExtras(args).putExtra(PageRegistry.PAGE_ID, pageId), 0
    )

    @Deprecated("Results of the pages this one opens")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.extras?.let { onResult(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflateMenu(menu, inflater)
}
