/*
 * Hosts a two-tab pager of mutual fund reports, with the order book at index 0 and the mandate
 * book at index 1, plus a notification menu action. readArguments stores the tab to open first.
 * onViewCreated binds the layout, builds the adapter and selects that tab, then starts the
 * presenter. getItem sets the load flag only on the page at the starting index, and onPageSelected
 * sets it on each page the user moves to. Notification menu taps go into a subject that is exposed
 * through getUiEvents.
 */
package com.calrirex.mobile.mutualfund.reports

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.reports.mandatebook.MandateBookFragment
import com.calrirex.mobile.mutualfund.reports.orderbook.OrderBookFragment
import databinding.FragmentMfReportsPagerBinding
import javax.inject.Inject
import mfreports.ReportsEvent
import mfreports.ReportsPresenter
import mfreports.ReportsView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import pager.PagerAdapterType
import pager.PagerAdapter
import screen.ScreenConfig

class MFReportsPagerFragment: InvestorPagerBaseFragment(), ReportsView {

    @Inject lateinit var presenter: ReportsPresenter

    companion object {
        const val PAGER_ITEM_POSITION = "pagerItemPosition"
    }

    private val uiEvent = PublishSubject.create<ReportsEvent>()
    /**
     * Index of the tab to open first; stays 0 (order book) unless readArguments sets it.
     */
    private var pagerItemPosition = 0
    lateinit var binding: FragmentMfReportsPagerBinding
    /**
     * Assigned in setupViewPager; getPagerAdapterType reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PagerAdapter

    // Default header config
    override fun getDefaultState(): ScreenConfig = ScreenConfig.DEFAULT

    override fun getLayoutId() = R.layout.fragment_mf_reports_pager

    override fun getMenuResId(): Int = R.menu.mf_notification_menu

    override fun getPagerAdapterType(): PagerAdapterType = mAdapter

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> {
        return binding.pager to binding.indicator
    }

    override fun getUiEvents(): Observable<ReportsEvent.NotificationClick> {
        // Filters the shared subject so only notification clicks come out of this stream.
        return uiEvent.ofType(ReportsEvent.NotificationClick::class.java)
    }

    override fun getItem(position: Int): Fragment {
        // Any index other than 0 or 1 throws IllegalStateException through error().
        val fragment = when (position) {
            0 -> OrderBookFragment()
            1 -> MandateBookFragment()
            else -> error("Invalid position $position")
        }
        // For example, with pagerItemPosition 1 only the mandate book is created already flagged
        // to load, and the order book waits until onPageSelected.
        if (pagerItemPosition == position) {
            fragment.setLoadData(true)
        }
        return fragment
    }

    override fun onDestroyView() {
        presenter.clear()
        // Detaches the adapter before super so the pager no longer holds it, and through it this
        // fragment, after the view is gone.
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_notification -> uiEvent.onNext(ReportsEvent.NotificationClick)
        }
        // The notification tap is still passed on to super, whose return value is used.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated so binding is already set if the base class reads
        // getCustomView during that call.
        binding = FragmentMfReportsPagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(R.string.mf_page_title_mutual_fund_report)
        setHasOptionsMenu(true)
        // Needs binding set first, and runs before presenter.load.
        setupViewPager()
        presenter.load()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Let the newly shown page start loading its data
        val pager = mAdapter.getFragment(position)
        // The fragment from getFragment is type-checked, because only PagerItemBaseFragment has
        // setLoadData.
        if (pager is PagerItemBaseFragment) {
            pager.setLoadData(true)
        }
    }

    override fun readArguments(bundle: Bundle) {
        // getInt returns 0 when the key is absent, which opens the order book.
        pagerItemPosition = bundle.getInt(PAGER_ITEM_POSITION)
    }

    private fun setupViewPager() {
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
        mAdapter.setTitles(R.array.mf_report_titles)
        binding.pager.also { pager ->
            pager.adapter = mAdapter
            pager.addOnPageChangeListener(pageChangeListener)
            pager.setPagingEnabled(true)
            // Set after the adapter is attached so the index maps to an existing page.
            pager.currentItem = pagerItemPosition
        }
        binding.indicator.setupWithViewPager(binding.pager)
    }
}
