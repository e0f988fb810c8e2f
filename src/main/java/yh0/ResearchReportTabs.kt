package yh0

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calrirex.mobile.researchreport.researchreportpager.ResearchReportPager
import com.calrirex.mobile.researchreport.researchreportpager.ResearchReportTabPageData

/**
 * The page of tab [position]: its filter tabs in a pager, opening on the selected filter when it is
 * the selected tab; null past the last tab.
 */
fun getTabFragment(data: ResearchReportPagerData, position: Int): Fragment? {
    val tab = data.tabs.getOrNull(position) ?: return null
    val selectedPage = if (tab.key.equals(data.selection.tabKey, true)) data.selection.filterKey else ""
    return ResearchReportPager().apply {
        arguments = bundleOf("ResearchReportPageData" to ResearchReportTabPageData(selectedPage, tab.filters))
    }
}
