package com.calrirex.mobile.coreui.core

import analytics.AnalyticsHelper
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calrirex.app.coreui.base.PagerBaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import pager.PagerAdapterType

/**
 * Base of the trading app's pages that show their inner pages in a pager ([InvestorPage]). A page
 * adds [pageChangeListener] to its pager; each page selected then goes to [onPageSelected] and
 * [notifyListener], which tells the inner page it is selected.
 */
abstract class InvestorPagerBaseFragment : PagerBaseFragment(), InvestorPage {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    override val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = this@InvestorPagerBaseFragment.onPageSelected(position)
    }

    /** The pager's adapter, once the page has made it. */
    abstract fun getPagerAdapterType(): PagerAdapterType?

    /** The page's pager and its tabs. */
    abstract fun getCustomView(): Pair<CustomViewPager, TabLayout>

    override val pagerAdapter: PagerAdapterType? get() = getPagerAdapterType()

    /** A view the host's action bar shows for the page, if any. */
    open val headerView: View? get() = null

    override fun createPagerViews() = getCustomView()

    open fun onPageSelected(i: Int) = notifyListener(i)

    open fun notifyListener(position: Int) = onPageChanged(position)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPageCreated(analyticsEvents, analyticsHelper)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPageState(headerView)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflateMenu(menu, inflater)
}
