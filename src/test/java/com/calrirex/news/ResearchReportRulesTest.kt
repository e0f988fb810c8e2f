/*
 * Round-trips the research report page data through a Parcel and compares what comes back. The
 * pager data keeps its selected page and its filter tabs in the same order, and a single tab's
 * page data reads back equal to the original.
 */
package com.calrirex.news

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.researchreport.researchreportdata.ResearchReportFilterPageData
import com.calrirex.mobile.researchreport.researchreportpager.ResearchReportFilterTab
import com.calrirex.mobile.researchreport.researchreportpager.ResearchReportTabPageData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The research reports' page data (the selected page and its filter tabs, one tab's page) through a parcel. */
@RunWith(AppTestRunner::class)
class ResearchReportRulesTest {

    /**
     * Rewinds to 0 after writing so the creator reads from the start. The creator is passed in
     * because each type has its own CREATOR, which also fixes the result type T.
     */
    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun thePagersDataReadsBackWithItsSelectedPageAndTabsInOrder() {
        val tabs = listOf(ResearchReportFilterTab("equity", "Equity", "1"), ResearchReportFilterTab("derivative", "Derivative", "2"))
        val back = roundTrip(ResearchReportTabPageData("derivative", tabs), ResearchReportTabPageData.CREATOR)
        assertEquals("derivative", back.selectedPage)
        assertEquals(tabs, back.filter)
    }

    @Test
    fun aTabsPageDataReadsBackItsTab() {
        val page = ResearchReportFilterPageData(ResearchReportFilterTab("equity", "Equity", "1"))
        assertEquals(page, roundTrip(page, ResearchReportFilterPageData.CREATOR))
    }
}
