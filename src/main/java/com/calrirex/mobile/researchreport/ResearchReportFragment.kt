/*
 * Hosts the research report tabs: a TabLayout bound to a CustomViewPager whose pages come from
 * getItem. onViewCreated binds the views, builds the pager adapter and asks the presenter for
 * tabs. The presenter answers through showUiState, which stores the ResearchReportPagerData as the
 * pager's tag so getItem can build pages from it. Filter and notification taps go into one
 * PublishSubject that the presenter reads through the two observe methods.
 */
package com.calrirex.mobile.researchreport

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.R
import fz.FragmentResearchReportBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import uistate.UiState
import analytics.AnalyticsEvents
import javax.inject.Inject
import yh0.ResearchReportPagerData
import yh0.ResearchReportPresenter
import yh0.ResearchReportUiEvent
import yh0.ResearchReportView
import yh0.getTabFragment
import pager.PagerAdapter
import pager.PagerAdapterType

class ResearchReportFragment : com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment() ,ResearchReportView{
    /**
     * Both observe methods read this subject. As a PublishSubject it drops taps made before
     * anything subscribes.
     */
    private val uiEvent = PublishSubject.create<ResearchReportUiEvent>()
    /**
     * Null until the first successful showUiState, because the tag is set only there.
     */
    private val pagerModel: ResearchReportPagerData? get() = binding.pager.tag as? ResearchReportPagerData
    lateinit var mAdapter: PagerAdapter
    @Inject lateinit var presenter: ResearchReportPresenter
    lateinit var binding: FragmentResearchReportBinding

    override fun getMenuResId(): Int = R.menu.investor_menu_noti
    override fun getLayoutId(): Int = R.layout.fragment_research_report
    override fun getPagerAdapterType(): PagerAdapterType = mAdapter
    override fun getCustomView() = Pair<CustomViewPager, TabLayout>(
        binding.pager,
        binding.tabReports
    )

    /**
     * Throws when the pager data is not set yet or getTabFragment has no fragment for the
     * position.
     */
    override fun getItem(position: Int): Fragment {
        pagerModel?.let {
            getTabFragment(it, position)?.let { return it }
        }
        throw IllegalStateException("Invalid Position : $position")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding must be assigned before setupViews and showUiState read it.
        binding = FragmentResearchReportBinding.bind(view)
        setHasOptionsMenu(true)
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.app_page_title_research_report)
        setupViews()
        presenter.loadTabs()
        analyticsEvents.onNext(AnalyticsEvents.ViewCreated)
    }

    private fun setupViews() {
        binding.filterButton.apply {
            isClickable = true
            requestFocus()
            setOnClickListener {
                uiEvent.onNext(ResearchReportUiEvent.FilterClick)
            }
        }
        // Created before presenter.loadTabs runs, because showUiState assigns this adapter to the
        // pager.
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
    }

    override fun showUiState(uiModel: UiState<ResearchReportPagerData>) {
        val progressBar = binding.progressBar
        // Runs for every state, so the bar hides again once loading ends.
        showProgress(progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            val records = data.tabs
            binding.pager.apply {
                adapter = mAdapter
                // Stored on the pager so getItem, called through the adapter, reads the same data
                // that produced the titles.
                tag = data
                setPagingEnabled(true)
                addOnPageChangeListener(pageChangeListener)
            }
            binding.tabReports.setupWithViewPager(binding.pager)
            mAdapter.setTitles(records.map { it.title })
            mAdapter.notifyDataSetChanged()
            val navTarget = data.selection
            if (navTarget.tabKey.isNotEmpty()) {
                // The key match ignores case. When no tab carries the key the current tab is kept.
                records.firstOrNull { navTarget.tabKey.equals(it.key, true) }?.let {
                    // For example, tabKey "equity" with tab keys ["Sector", "Equity"] selects
                    // index 1.
                    binding.pager.currentItem = records.indexOf(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops pushing states once the view is gone.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.nav_notification -> {
                uiEvent.onNext(ResearchReportUiEvent.NotificationClick)
                // The event is emitted, and the base class still decides the return value.
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun observeFilterClicks(): Observable<ResearchReportUiEvent.FilterClick> = uiEvent.ofType(ResearchReportUiEvent.FilterClick::class.java)
    override fun observeNotificationClicks(): Observable<ResearchReportUiEvent.NotificationClick> = uiEvent.ofType(ResearchReportUiEvent.NotificationClick::class.java)
}
