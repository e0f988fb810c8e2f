/*
 * Ties a pager and its tabs to the lifecycle of a paged screen. Subclasses build both views in
 * createPagerViews and supply pagerAdapter, and onViewCreated stores the views. Until then, or
 * whenever the adapter has no fragment for a position, the forwarding calls skip the page.
 * onDestroyView unhooks the pager and tabs before the base teardown runs.
 */
package com.calrirex.app.coreui.base

import analytics.AnalyticsEvents
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import logging.Logger
import pager.PagerAdapter
import pager.PagerAdapterType

/**
 * Base for fragments that show pages in a [CustomViewPager] with a [TabLayout].
 *
 * Back presses, results, resume and selection events are forwarded to the page at [ViewPager.currentItem].
 */
abstract class PagerBaseFragment : BaseFragment(), PagerAdapter.Listener {

    /**
     * Only onPageSelected acts, and it routes through onPageChanged, so overriding onPageChanged
     * also changes how page selections are handled.
     */
    open val pageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // No-op
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // No-op
            }

            override fun onPageSelected(position: Int) {
                this@PagerBaseFragment.onPageChanged(position)
            }
        }

    private fun selectCurrentPage(viewPager: ViewPager) {
        selectFragmentAt(viewPager.currentItem)
    }

    open fun onPageChanged(position: Int) {
        selectFragmentAt(position)
    }

    @CallSuper
    override fun onBackPressed(): Boolean {
        // Falls back to super when there is no pager, no adapter or no fragment at the current
        // item; otherwise it returns the page's own answer, even false.
        return viewPager?.let {
            pagerAdapter?.getFragment(it.currentItem)?.onBackPressed()
        } ?: super.onBackPressed()
    }

    @CallSuper
    override fun onResumeFragment() {
        super.onResumeFragment()
        // Resumes the current page before selecting it, so the page sees onResumeFragment and then
        // onSelected.
        viewPager?.let {
            resumeCurrentPage(it)
            selectCurrentPage(it)
        }
    }

    @CallSuper
    override fun onResult(data: Bundle) {
        // super.onResult is not called, so with no pager or no page the data goes nowhere.
        viewPager?.let {
            pagerAdapter?.getFragment(it.currentItem)?.onResult(data)
        }
    }

    @CallSuper
    override fun onSelectPage(args: Bundle) {
        // Compares the requested position with the pager's currentItem. For example, a request of 2
        // while the pager is on 0 moves the pager to 2. When the pager is already on the requested
        // page, nothing moves.
        val dataPage = args.getInt("pagerItemPosition", -1)
        // -1 stands for no pager, and a missing key also gives -1; with no pager, a request that
        // has no position therefore counts as already on the page.
        val thisPage = viewPager?.currentItem ?: -1
        if (dataPage == thisPage) {
            Logger.debug("Already on the same page")
        } else {
            viewPager?.currentItem = dataPage
        }
    }

    @CallSuper
    final override fun onSelected() {
        // The analytics event fires even when no pager exists yet.
        analyticsEvents.onNext(AnalyticsEvents.PageSelected)
        if (viewPager != null) {
            selectCurrentPage(viewPager!!)
        }
    }

    @CallSuper
    override fun onDestroyView() {
        viewPager?.run {
            // Clearing the listeners and the adapter drops the pager's references to them before
            // the view is released.
            clearOnPageChangeListeners()
            adapter = null
        }
        tabLayout?.setupWithViewPager(null)
        super.onDestroyView()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager and tabs are stored only here, so the pager-based methods stay inactive until
        // onViewCreated has run.
        createPagerViews().let { (viewPager, tabLayout) ->
            this.viewPager = viewPager
            this.tabLayout = tabLayout
        }
    }

    protected lateinit var sharedPreferences: SharedPreferences

    companion object Args

    private var viewPager: CustomViewPager? = null
    private var tabLayout: TabLayout? = null

    protected abstract val pagerAdapter: PagerAdapterType?
    protected abstract fun createPagerViews(): Pair<CustomViewPager, TabLayout>
    private fun resumeCurrentPage(vp: ViewPager) {
        pagerAdapter?.getFragment(vp.currentItem)?.onResumeFragment()
    }

    /**
     * A null adapter, or a position with no fragment, selects nothing.
     */
    open fun selectFragmentAt(page: Int) {
        pagerAdapter?.getFragment(page)?.onSelected()
    }
}
