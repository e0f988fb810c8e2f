/*
 * Opens the research report search page, types a company name and checks the results. It then
 * opens a report: the first click on a row reveals its read control, and tapping that control
 * opens an InvestorWebViewFragment tagged by the report id, with a url argument pointing at the
 * StubServer.
 */
package com.calrirex.news

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.webview.fragment.InvestorWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The research report search ("research_report_search", the research page's search button): results, a report opened and read. */
@RunWith(AppTestRunner::class)
class ResearchReportSearchTest {

    private lateinit var pages: PageHosts

    @Before
    fun setUp() {
        pages = PageHosts()
    }

    @After
    fun tearDown() = pages.close()

    /**
     * Measures and lays out the list so its rows are bound. Only children that contain a report
     * title are kept, which drops children of other kinds.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.research_report_title) != null }
    }

    private fun titles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.research_report_title).text.toString() }

    @Test
    fun aSearchListsTheCompanysReportsNewestFirstAndAnOpenedReportIsRead() {
        val host = pages.open { putExtra(PageRegistry.PAGE_ID, "research_report_search") }
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        host.findViewById<SearchView>(R.id.search).setQuery("northwind", false)
        // The expected order is the newest report first.
        waitUntil { titles(list) == listOf("Steady orders, margins hold", "Capacity plan on track") }

        rows(list).first().performClick()
        // The read control is hidden until the row has been clicked, so this waits for it to
        // become visible.
        waitUntil { rows(list).first().findViewById<View>(R.id.research_report_read).visibility == View.VISIBLE }
        rows(list).first().findViewById<View>(R.id.research_report_read).performClick()
        waitUntil { host.supportFragmentManager.findFragmentByTag("research_report_r1") is InvestorWebViewFragment }
        // The report's url is the server's base URL plus a path built from the report id r1, which
        // also names the fragment tag.
        assertEquals(pages.server.url + "research/reports/r1", host.supportFragmentManager.findFragmentByTag("research_report_r1")!!.arguments!!.getString("url"))
    }
}
