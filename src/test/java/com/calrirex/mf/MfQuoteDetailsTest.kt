package com.calrirex.mf

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.chart.MFChartActivity
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailPager
import com.github.mikephil.charting.charts.LineChart
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import com.google.android.material.tabs.TabLayout
import contract.MFQuotePresenter
import fund.FundType
import fund.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scheme quote's details link opens the scheme's details: dividends, portfolio, peers, AUM movement, news and fund house. */
@RunWith(AppTestRunner::class)
class MfQuoteDetailsTest : MfStandInTest() {

    /** The texts shown in [view] and the views within it. */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The quote page of the scheme [code] ([isin]), once it shows [name]. */
    private fun openQuote(code: String, isin: String, name: String): MOSLCommonActivity {
        val quote = Robolectric.buildActivity(MOSLCommonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "mf_quote")
                .putExtra(MFQuotePresenter.NAVIGATION_INFO, MFNavigationInfo(code, isin, FundType.values().first(), txnType = TransactionType.LUMPSUM))
        ).setup().get()
        waitUntil { quote.findViewById<TextView>(R.id.mf_quote_scheme_name).text == name }
        return quote
    }

    /** Opens the scheme's details pager from [quote]'s details link. */
    private fun openDetails(quote: MOSLCommonActivity) {
        quote.findViewById<TextView>(R.id.mf_quote_details).performClick()
        waitUntil { (quote.supportFragmentManager.findFragmentById(R.id.page_container) as? MFQuoteDetailPager)?.view != null }
    }

    /** Taps the page's "Invest via WhatsApp" menu item, once the page offers it, and gives the answer shown. */
    private fun investViaWhatsApp(page: MOSLCommonActivity): String {
        var item: View? = null
        waitUntil {
            page.invalidateOptionsMenu()
            item = shadowOf(page).optionsMenu?.findItem(R.id.nav_whatsapp)?.actionView?.findViewById(R.id.lyInvestViaWhatsApp)
            item != null
        }
        item!!.performClick()
        val answer = shownDialog()
        return answer.messageText.also { answer.dismiss() }
    }

    @Test
    fun aFundHousesSchemeIsSentOnWhatsAppFromItsQuoteAndItsDetails() {
        val quote = openQuote("MF101", "INF9Z0A0101A0", "Bluechip Equity Fund - Growth")
        assertEquals("The details of Bluechip Equity Fund - Growth will reach you on WhatsApp", investViaWhatsApp(quote))
        openDetails(quote)
        assertEquals("The details of Bluechip Equity Fund - Growth were already sent to you on WhatsApp", investViaWhatsApp(quote))
    }

    @Test
    fun theDetailsLinkShowsTheSchemesTabsFromTheStandIn() {
        val quote = openQuote("MF104", "INF9Z0A0104A0", "Balanced Advantage Fund - Growth")
        openDetails(quote)

        // The scheme has an IDCW option, so its dividends come first.
        val tabs = quote.findViewById<TabLayout>(R.id.mf_qd_tabs)
        assertEquals(listOf("Dividends", "Portfolio", "Peers", "AUM movement", "News", "Company info"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = quote.findViewById<View>(R.id.mf_qd_pager)
        val showsAll = { position: Int, shown: List<String> ->
            tabs.getTabAt(position)!!.select()
            waitUntil { texts(pages).containsAll(shown) }
        }
        // The latest dividend first, 0.875 a unit on December's NAV of 99.4301.
        showsAll(0, listOf("2026-12-15", "₹0.8750 (0.88%)"))
        // The holdings' weights summed by asset class, largest first.
        showsAll(1, listOf("Asset allocation", "Debt", "15.00%", "Equity", "11.50%", "Sector allocation", "Top holdings"))
        showsAll(2, listOf("Balanced Advantage Fund - Growth", "₹99.4301", "1Y return"))
        // The first fund offered is picked; Compare shows its figures.
        assertEquals("Bluechip Equity Fund - Growth", quote.findViewById<AutoCompleteTextView>(R.id.mf_qd_peer_selector).text.toString())
        quote.findViewById<Button>(R.id.mf_peer_compare).performClick()
        waitUntil { texts(quote.findViewById(R.id.mf_qd_peer_other)).containsAll(listOf("Bluechip Equity Fund - Growth", "₹186.6453")) }
        // December's AUM against November's 12,980 crore.
        showsAll(3, listOf("₹13,215.00 Cr (+1.81%)", "2026-12-01"))
        showsAll(4, listOf("News on Balanced Advantage Fund - Growth", "Balanced Advantage Fund raises its equity share"))
        showsAll(5, listOf("Eastgate Mutual Fund", "N. Joshi", "1% if redeemed within 1 year"))

        quote.onBackPressed()
        waitUntil { quote.findViewById<TextView>(R.id.mf_quote_scheme_name)?.text == "Balanced Advantage Fund - Growth" }
    }

    @Test
    fun theChartButtonShowsTheSchemesNavsOverTheSpanPicked() {
        val quote = openQuote("MF101", "INF9Z0A0101A0", "Bluechip Equity Fund - Growth")
        quote.findViewById<View>(R.id.mf_quote_full_screen).performClick()
        val chart = Robolectric.buildActivity(MFChartActivity::class.java, shadowOf(quote).nextStartedActivity).setup().get()

        // The scheme's five years of monthly NAVs cover every span.
        val tabs = chart.findViewById<TabLayout>(R.id.mf_chart_tenures)
        waitUntil { tabs.tabCount == 4 }
        assertEquals(listOf("6 months", "1 year", "3 years", "5 years"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val line = chart.findViewById<LineChart>(R.id.mf_chart)
        val points = { line.data?.dataSets?.firstOrNull()?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } } }
        // A year's chart runs from the NAV a year ago to today's.
        tabs.getTabAt(1)!!.select()
        waitUntil { points()?.size == 13 }
        assertEquals(186.6453f, points()!!.last())

        chart.findViewById<TextView>(R.id.mf_chart_title).performClick()
        assertTrue(chart.isFinishing)
    }
}
