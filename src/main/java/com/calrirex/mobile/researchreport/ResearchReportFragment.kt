package com.calrirex.mobile.researchreport

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.app.coreui.views.CustomViewPager
import com.calrirex.mobile.R
import fz.FragmentResearchReportBinding
import hq0.b_2
import ip0.o_2
import jk.UiState
import sj.AnalyticsEvents
import yh0.ResearchReportPagerData
import yh0.ResearchReportPresenter
import yh0.ResearchReportUiEvent
import yh0.ResearchReportView
import yh0.getTabFragment
import yj.PagerAdapter
import yj.PagerAdapterType

class ResearchReportFragment : com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment() ,ResearchReportView{
    private val uiEvent = b_2.d<ResearchReportUiEvent>()
    /**
     * The tab data lives on the pager's tag, written in showUiState. It is null until the first
     * SuccessState arrives.
     */
    private val pagerModel: ResearchReportPagerData? get() = binding.pager.tag as? ResearchReportPagerData
    lateinit var mAdapter: PagerAdapter
    lateinit var presenter: ResearchReportPresenter
    lateinit var binding: FragmentResearchReportBinding

    override fun getMenuRes(): Int = R.menu.investor_menu_noti
    override fun getLayoutRes(): Int = R.layout.fragment_research_report
    override fun getPagerAdapter(): PagerAdapterType = mAdapter
    override fun getPagerAndTabs() = Pair<CustomViewPager, TabLayout>(
        binding.pager,
        binding.tabReports
    )

    /**
     * This throws when no data has arrived yet or the position has no tab fragment. It never
     * returns null to the adapter.
     */
    override fun getItem(position: Int): Fragment {
        pagerModel?.let {
            getTabFragment(it, position)?.let { return it }
        }
        throw IllegalStateException("Invalid Position : $position")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super.onViewCreated, so anything reached from there that
        // reads binding finds it initialised.
        binding = FragmentResearchReportBinding.bind(view)
        setHasOptionsMenu(true)
        super.onViewCreated(view, savedInstanceState)
        setLoadData(R.string.app_page_title_research_report)
        // setupViews creates mAdapter before loadTabs. showUiState and getPagerAdapter both read
        // mAdapter, and reading it earlier would throw.
        setupViews()
        presenter.loadTabs()
        screenEvents.onNext(AnalyticsEvents.ViewCreated)
    }

    private fun setupViews() {
        binding.filterButton.apply {
            isClickable = true
            requestFocus()
            setOnClickListener {
                uiEvent.onNext(ResearchReportUiEvent.FilterClick)
            }
        }
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
    }

    override fun showUiState(uiModel: UiState<ResearchReportPagerData>) {
        val progressBar = binding.progressBar
        handleProgress(progressBar, uiModel.isProgressLoading)
        if (uiModel is UiState.ErrorState) {
            handleFullErrorState(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            val records = data.tabs
            binding.pager.apply {
                adapter = mAdapter
                tag = data
                setPagingEnabled(true)
                addOnPageChangeListener(pageChangeListener)
            }
            binding.tabReports.setupWithViewPager(binding.pager)
            // Titles are set before notifyDataSetChanged so the tabs are labelled when the adapter
            // refreshes.
            mAdapter.setTopTabArray(records.map { it.title })
            mAdapter.notifyDataSetChanged()
            val navTarget = data.selection
            if (navTarget.tabKey.isNotEmpty()) {
                // The key match ignores case. first throws NoSuchElementException when no tab
                // carries the key.
                records.first { navTarget.tabKey.equals(it.key, true) }.let {
                    binding.pager.currentItem = records.indexOf(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.nav_notification -> {
                // The notification event is emitted and super still handles the item, so both
                // react.
                uiEvent.onNext(ResearchReportUiEvent.NotificationClick)
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun observeFilterClicks(): o_2<ResearchReportUiEvent.FilterClick> = uiEvent.ofType(ResearchReportUiEvent.FilterClick::class.java)
    override fun observeNotificationClicks(): o_2<ResearchReportUiEvent.NotificationClick> = uiEvent.ofType(ResearchReportUiEvent.NotificationClick::class.java)
}
