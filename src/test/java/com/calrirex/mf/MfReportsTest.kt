/*
 * Places a lumpsum order, then opens the order-book page. It checks that the page is hosted by the
 * reports pager fragment and that the new order is listed on the first tab. Moving the pager to
 * its second tab without animation then waits for the mandate list to show a known mandate.
 */
package com.calrirex.mf

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.reports.MFReportsPagerFragment
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The order book page is the reports pager's first tab; its second tab, the mandate book, loads once picked. */
@RunWith(AppTestRunner::class)
class MfReportsTest : MfStandInTest() {

    @Test
    fun theOrderBookSitsInTheReportsWhoseSecondTabListsTheMandates() {
        // The order is placed before the page opens so that the first tab's list includes it.
        place("""{"schemeCode":"MF101","amount":"2000","txnType":"LUMPSUM","paymentMode":"Ledger"}""")
        val reports = mfPage("mf_order_book")
        assertTrue(reports.supportFragmentManager.findFragmentByTag("mf_order_book") is MFReportsPagerFragment)
        waitUntil { reports.findViewById<TextView>(R.id.mf_order_type)?.text?.toString() == "LUMPSUM · MFO5001" }

        reports.findViewById<ViewPager>(R.id.pager).setCurrentItem(1, false)
        // The mandate list is looked up again on each check because it is only there once its tab
        // is picked. Until then, the lambda yields an empty list.
        val mandates = { reports.findViewById<RecyclerView>(R.id.mandateList)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty() }
        waitUntil { mandates().any { it.findViewById<TextView>(R.id.mf_mandate_id)?.text?.toString() == "MD1001" } }
    }
}
