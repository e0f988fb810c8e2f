/*
 * Checks the portfolio dashboard's list against the seeded customer's holdings served by the stub
 * server, reading every row's texts. textsOnceShown waits for a marker text, usually the Corporate
 * events row, so the assertions run only once that much of the list is filled. The filter test
 * reaches the dashboard fragment, opens its sort and filter sheet through the menu item, and reads
 * the rebuilt list. The refresh test backdates a timestamp in the default shared preferences and
 * cycles the activity to see it rewritten. The tall h3000dp screen lets the RecyclerView lay out
 * more rows at once, since texts reads only laid-out children.
 */
package com.calrirex.portfolio

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mf.mfPage
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.portfolio.PortfolioDay1Fragment
import com.calrirex.mobile.portfolio.sortfilter.portfolio.PortfolioFilterFragment
import com.calrirex.mobile.waitUntil
import com.calrirex.reports.textsOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** The portfolio dashboard ("portfolio") on the seeded customer's holdings, and its filter sheet. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h3000dp")
class PortfolioDashboardTest : CustomerPageTest() {

    @Test
    fun dashboardShowsTheHoldingsOnceAndOpensAnAsset() {
        // Corporate events serves as the marker that the list has loaded down to the events; the
        // other checks use the texts captured at that moment.
        val activity = openPage("portfolio")
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        val texts = list.textsOnceShown("Corporate events")

        // Only the start of the invested line is fixed; what follows the separator is not checked.
        assertTrue(texts.contains("Invested 51,800.00 · ", prefix = true))
        assertTrue(texts.containsAll(listOf("Equity", "Mutual funds", "PMS", "Structured products", "Alternate assets")))
        assertTrue(texts.contains("1 holding(s) need your authorisation before you can sell them"))
        // With part set, the phrase may sit anywhere in a row, so any percentage before it passes.
        assertTrue(texts.contains("% of your equity is in IT", prefix = false, part = true))
        assertTrue(texts.containsAll(listOf("Infosys wins a large deal from a European bank", "Reliance to raise its retail stake", "Dividend 27.00 a share")))
        // The test waits for the dashboard's child fragment tagged Portfolio to appear before
        // tapping a card.
        waitUntil { dashboard(activity).childFragmentManager.findFragmentByTag("Portfolio") != null }

        list.rowWith("Equity").performClick()
        // Tapping the Equity card starts a new activity whose page id is portfolio_equity.
        assertEquals("portfolio_equity", shadowOf(activity).nextStartedActivity.getStringExtra("pageId"))
    }

    @Test
    fun theFundsShowTheSameUnitsAndNavsAsOnTheMutualFundDashboard() {
        // Both pages must agree: the funds card carries the invested 33,481.00 and the figure
        // 39,697.17, as the mutual fund dashboard does for its 2 schemes.
        val list = openPage("portfolio").findViewById<RecyclerView>(R.id.rv)
        list.textsOnceShown("Mutual funds")
        val funds = textsOf(list.rowWith("Mutual funds"))
        // The texts serve as the failure message, so a failing check shows what the card held.
        assertTrue(funds.toString(), funds.contains("Invested 33,481.00 · ", prefix = true) && "39,697.17" in funds)

        val dashboard = mfPage("mf_dashboard").findViewById<RecyclerView>(R.id.mf_sections)
        waitUntil { "Invested 33,481.00 in 2 schemes" in dashboard.texts() }
        assertTrue("39,697.17" in dashboard.texts())
    }

    @Test
    fun filterForTheSecondHolderShowsOnlyItsHoldings() {
        val activity = openPage("portfolio")
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        list.textsOnceShown("Corporate events")

        // The menu item is passed straight to onOptionsItemSelected, with no toolbar menu clicked.
        dashboard(activity).onOptionsItemSelected(RoboMenuItem(R.id.nav_filter))
        // This is a lambda so that the sheet is looked up afresh on each poll, since it is absent
        // until shown.
        val sheet = { dashboard(activity).childFragmentManager.findFragmentByTag("SortFilterBottomSheet") as PortfolioFilterFragment? }
        waitUntil { sheet()?.dialog?.isShowing == true }
        // binding.root is the sheet's content view, which holds the radio buttons.
        val content = sheet()!!.binding.root
        // The combined portfolio is the option checked when the sheet opens.
        assertTrue(content.findViewById<RadioButton>(R.id.rbCombinedPortfolio).isChecked)
        content.findViewById<RadioButton>(R.id.rbSecondHolding).performClick()
        content.findViewById<View>(R.id.btnDone).performClick()

        // The second holder's invested total, 10,800.00 against 51,800.00 combined, marks that the
        // list was rebuilt with the filter.
        val texts = list.textsOnceShown("Invested 10,800.00 · ", prefix = true)
        // This holder's list shows no PMS card and no mutual fund card.
        assertFalse(texts.contains("PMS"))
        assertFalse(texts.contains("Mutual funds"))
    }

    @Test
    fun portfolioOlderThanThirtyMinutesIsAskedAgainOnReturn() {
        // A controller, unlike openPage, keeps hold of the lifecycle, so the activity can be
        // paused and resumed.
        val controller = org.robolectric.Robolectric.buildActivity(
            MOSLCommonActivity::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "portfolio")
        ).setup()
        controller.get().findViewById<RecyclerView>(R.id.rv).textsOnceShown("Corporate events")
        // 31 minutes ago in milliseconds, one minute past the thirty minutes the test name gives.
        val old = System.currentTimeMillis() - 31 * 60_000
        preferences().edit().putLong("PortfolioApiCallTime", old).apply()

        // Going through stop and start back to resume is the return to the page that brings on the
        // age check.
        controller.pause().stop().start().resume()
        // A timestamp later than old means the portfolio was fetched again and the time rewritten.
        waitUntil { preferences().getLong("PortfolioApiCallTime", 0) > old }
    }

    /**
     * single() throws if the host holds no dashboard or more than one.
     */
    private fun dashboard(activity: MOSLCommonActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<PortfolioDay1Fragment>().single()

    /**
     * This file name, package name plus _preferences, is the one the default shared preferences
     * use.
     */
    private fun preferences() = RuntimeEnvironment.getApplication().getSharedPreferences(
        RuntimeEnvironment.getApplication().packageName + "_preferences", Context.MODE_PRIVATE
    )

    /**
     * Waits until a row's text equals [text], or with prefix begins with it, then returns every
     * text shown at that point.
     */
    private fun RecyclerView.textsOnceShown(text: String, prefix: Boolean = false): List<String> {
        waitUntil { texts().contains(text, prefix) }
        return texts()
    }

    /**
     * part takes precedence over prefix: with part the text may occur anywhere in a row, with
     * prefix only at its start, and otherwise the whole row text must match.
     */
    private fun List<String>.contains(text: String, prefix: Boolean = false, part: Boolean = false) =
        any { if (part) text in it else if (prefix) it.startsWith(text) else it == text }
}
