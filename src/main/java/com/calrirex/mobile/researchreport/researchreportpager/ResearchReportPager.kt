/*
 * Shows a swipeable pager of research report data pages, one page per filter tab from the
 * ResearchReportPageData argument. readArguments must run before onViewCreated so that the tab
 * data exists. onViewCreated then builds the adapter with the tab labels as titles, stores the tab
 * list on the pager's tag and links the TabLayout to the pager. Later, getItem reads that tag to
 * build a ResearchReportDataFragment for a position, and an optional selected page picks the
 * starting tab.
 */
package com.calrirex.mobile.researchreport.researchreportpager

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.R
import com.calrirex.mobile.researchreport.researchreportdata.ResearchReportDataFragment
import com.calrirex.mobile.researchreport.researchreportdata.ResearchReportFilterPageData
import fz.FragmentResearchReportPagerBinding
import pager.PagerAdapter
import pager.PagerAdapterType

class ResearchReportPager : InvestorPagerBaseFragment() {

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> = binding.pager to binding.tabSegment

    override fun getLayoutId(): Int = R.layout.fragment_research_report_pager
    override fun getPagerAdapterType(): PagerAdapterType = mAdapter

    lateinit var binding: FragmentResearchReportPagerBinding
    lateinit var mAdapter: PagerAdapter

    // The filter tabs are kept on the pager's tag so that getItem can look them up.
    val filterTabs get() = binding.pager.tag as? List<ResearchReportFilterTab>

    lateinit var researchReportTabData: ResearchReportTabPageData

    override fun readArguments(bundle: Bundle) {
        researchReportTabData = bundle.get("ResearchReportPageData") as ResearchReportTabPageData
        super.readArguments(bundle)
    }

    override fun getItem(position: Int): Fragment {
        // checkNotNull throws if the tag does not yet hold a tab list, and List.get throws first
        // if the position is past the last tab.
        return checkNotNull(
            filterTabs?.get(position)?.let { filterTab ->
                ResearchReportDataFragment().apply {
                    arguments = bundleOf("ResearchReportFilterTabData" to ResearchReportFilterPageData(filterTab))
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentResearchReportPagerBinding.bind(view)
        // getCustomView reads binding, so binding must be assigned before the base class setup
        // runs.
        super.onViewCreated(view, savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val filterTabs: List<ResearchReportFilterTab> = researchReportTabData.filter
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
        // Titles come from the same list, in the same order, as the tags, so tab N's label matches
        // the page built for position N.
        mAdapter.setTitles(filterTabs.map { it.label })
        binding.pager.apply {
            adapter = mAdapter
            tag = filterTabs
            currentItem = 0
            setPagingEnabled(true)
            addOnPageChangeListener(pageChangeListener)
        }
        binding.tabSegment.setupWithViewPager(binding.pager)

        val selectedPage = researchReportTabData.selectedPage
        if (selectedPage.isNotEmpty()) {
            // The match ignores case, so a selected page "equity" picks a tab whose deep-link
            // value is "EQUITY". If no tab matches, selectedTab is null and indexOf returns -1,
            // which is what currentItem receives.
            val selectedTab = filterTabs.firstOrNull { selectedPage.equals(it.deepLinkValue, ignoreCase = true) }
            binding.pager.currentItem = filterTabs.indexOf(selectedTab)
        }
    }
}
