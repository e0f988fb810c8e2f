/*
 * Logs in from the intro screen through the helpers beside it and checks what the home shows,
 * reading the shown texts in layout order. Each test starts a fresh stub server, and every host a
 * test opens is added to hosts and destroyed in tearDown before the server stops. Checks wait for
 * a marker text before reading a page, because its sections arrive later. A 6000dp-tall screen
 * lets more of the home be laid out and shown at once.
 */
package com.calrirex.home

import com.calrirex.fundtransfer.fragments.fundtransfer.FundTransferFragment
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.home_revamp_ui.HomeRevampFragment
import com.calrirex.mobile.home_revamp_ui.editkeyindices.EditKeyIndicesBottomSheet
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import android.view.View
import android.widget.CheckBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.order.logInAs
import com.calrirex.reports.openPageAsUser
import homemodel.HomeData
import stubserver.StubServer
import uistate.UiState

/** The home after login, from the program's start, on the server stand-in's data. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w480dp-h6000dp")
class HomeAfterLoginTest {

    private lateinit var server: StubServer
    private val hosts = mutableListOf<ActivityController<MOSLCommonActivity>>()

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() {
        hosts.forEach { it.destroy() }
        server.stop()
    }

    /**
     * Defaults to a full login as C001. Pass another host, such as one opened for a different
     * customer, to read that home instead.
     */
    private fun home(login: ActivityController<MOSLCommonActivity> = logInAsCustomer(server)): HomeRevampFragment {
        val host = login.also { hosts += it }.get()
        waitUntil { host.supportFragmentManager.findFragmentByTag(PageRegistry.HOME) is HomeRevampFragment }
        return host.supportFragmentManager.findFragmentByTag(PageRegistry.HOME) as HomeRevampFragment
    }

    @Test
    fun showsTheUsersSectionsWithTheirData() {
        val page = home()
        waitUntil { "Latest news" in textsOf(page.view) }
        val texts = textsOf(page.view)
        // The customer's key indices, portfolio worked out from the seeded holdings, and ideas.
        assertTrue(texts.containsAll(listOf("Key indices", "NIFTY", "SENSEX", "BANKNIFTY", "My portfolio", "Research ideas")))
        assertTrue(texts.any { it.startsWith("Current value 52,164.40") })
        // Top gainers, the default market statistics tab, in order of their gain.
        val gainers = texts.dropWhile { it != "Market statistics" }.filter { it in listOf("INFY", "RELIANCE", "TCS") }
        assertEquals(listOf("INFY", "RELIANCE", "RELIANCE"), gainers.take(3))
    }

    @Test
    fun anOptionStrategiesAnswerWithoutStrategiesLeavesTheHomeAsItWas() {
        val page = home()
        waitUntil { "Bull call spread" in textsOf(page.view) }
        // An empty HomeData success must leave the strategy already shown in place.
        page.onOptionStrategiesData(UiState.SuccessState(HomeData()))
        assertTrue("Bull call spread" in textsOf(page.view))
    }

    @Test
    fun thePortfolioCardHoldsTheSharesThePortfolioHolds() {
        // C001's card: her three shares with her seeded delivery buy, invested as her portfolio's equity and its Equity page.
        val asha = home()
        waitUntil { textsOf(asha.view).any { it.endsWith(" · 3 holdings") } }
        assertTrue("Invested 51,800.00" in textsOf(asha.view))
        // The portfolio page and its equity page, opened as the same user, must show the same
        // invested figure as the home card.
        val portfolio = openPageAsUser("portfolio").also { hosts += it }.get().findViewById<View>(com.calrirex.mobile.R.id.rv)
        waitUntil { textsOf(portfolio).any { it.startsWith("Invested 51,800.00 · ") } }
        val equity = openPageAsUser("portfolio_equity").also { hosts += it }.get().findViewById<View>(android.R.id.content)
        waitUntil { "Invested 51,800.00" in textsOf(equity) }
    }

    @Test
    fun aCustomerWithoutHoldingsHasNoneOnHerPortfolioCard() {
        logInAs("C002", "st-c002")
        // C002 is logged in without the intro, and home is given a host opened on the home page
        // id.
        val vikram = home(openPageAsUser(PageRegistry.HOME))
        waitUntil { "Invested 0.00" in textsOf(vikram.view) }
        assertTrue(textsOf(vikram.view).any { it.endsWith(" · 0 holdings") })
    }

    @Test
    fun thePortfolioCardOpensThePortfolioForACustomerWhoHasOneElseTheDayZeroPage() {
        assertEquals("portfolio", pageOfPortfolioCard(home()))
        // C001 has holdings and gets the portfolio page. C003, who logs in with a date of birth,
        // gets the day-zero page.
        assertEquals("portfoliodayzero", pageOfPortfolioCard(home(logInAsMeera())))
    }

    /** Taps the home's portfolio card; the page it opens. */
    private fun pageOfPortfolioCard(page: HomeRevampFragment): String? {
        // The parent of the first text starting with Invested is the view that gets clicked as the
        // card.
        waitUntil { textsOf(page.view).any { it.startsWith("Invested ") } }
        (viewWithText(page.requireView(), textsOf(page.view).first { it.startsWith("Invested ") })!!.parent as View).performClick()
        // Returns the page id extra of the next started activity, or null when that activity has
        // none.
        return shadowOf(page.requireActivity()).nextStartedActivity.getStringExtra(PageRegistry.PAGE_ID)
    }

    @Test
    fun keyIndexChoiceIsKeptForTheNextVisit() {
        val page = home()
        val sheet = openKeyIndices(page)
        val list = sheet.requireDialog().findViewById<View>(com.calrirex.mobile.R.id.rv_indices)
        (viewWithText(list, "BANKNIFTY") as CheckBox).performClick()
        (viewWithText(list, "INDIAVIX") as CheckBox).performClick()
        // Unticking BANKNIFTY and ticking INDIAVIX, then pressing Done, must swap one for the
        // other. The first three index names on the home become NIFTY, SENSEX, INDIAVIX.
        sheet.binding.tvDone.performClick()
        waitUntil { "INDIAVIX" in textsOf(page.view) }
        assertEquals(listOf("NIFTY", "SENSEX", "INDIAVIX"), textsOf(page.view).filter { it in INDICES }.take(3))

        // A second login opens a new home, so the choice must have been kept beyond this page.
        val again = home()
        waitUntil { "INDIAVIX" in textsOf(again.view) }
        assertTrue("BANKNIFTY" !in textsOf(again.view))
    }

    @Test
    fun doneWithNoKeyIndexTickedSaysWhyAndKeepsTheSheetOpen() {
        val sheet = openKeyIndices(home())
        val list = sheet.requireDialog().findViewById<View>(com.calrirex.mobile.R.id.rv_indices)
        // Unticking all three indices the home shows leaves nothing ticked. Done must then show a
        // toast and keep the sheet open.
        listOf("NIFTY", "SENSEX", "BANKNIFTY").forEach { (viewWithText(list, it) as CheckBox).performClick() }
        sheet.binding.tvDone.performClick()
        assertEquals("Choose at least one index", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.requireDialog().isShowing)
    }

    /** The home's Edit of its key indices, once the sheet lists every index. */
    private fun openKeyIndices(page: HomeRevampFragment): EditKeyIndicesBottomSheet {
        waitUntil { "Key indices" in textsOf(page.view) }
        viewWithText(page.requireView(), "Edit")!!.performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("IndicesBottomSheet") != null }
        val sheet = page.childFragmentManager.findFragmentByTag("IndicesBottomSheet") as EditKeyIndicesBottomSheet
        // INDIAVIX is not on the home at first, so its row in the sheet shows that the full list
        // has arrived.
        waitUntil { sheet.dialog?.findViewById<View>(com.calrirex.mobile.R.id.rv_indices)?.let { "INDIAVIX" in textsOf(it) } == true }
        return sheet
    }

    @Test
    fun theAddFundsMenuOpensTheAddFundsPage() {
        val page = home()
        // The add-funds menu item starts a new activity rather than a page in this host, and that
        // activity's page id must be FundTransfer.
        page.onOptionsItemSelected(RoboMenuItem(com.calrirex.mobile.R.id.nav_fund_transfer))
        val next = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals("FundTransfer", next.getStringExtra(PageRegistry.PAGE_ID))
        val pages = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().also { hosts += it }.get().supportFragmentManager
        // takeIf skips the page until its view exists, before binding is read.
        waitUntil { (pages.findFragmentByTag("FundTransfer") as FundTransferFragment?)?.takeIf { it.view != null }?.binding?.scrollView?.visibility == View.VISIBLE }
    }

    private companion object {
        /**
         * Index names used to pick the key-index rows out of all home texts while keeping their
         * order.
         */
        val INDICES = setOf("NIFTY", "SENSEX", "BANKNIFTY", "INDIAVIX", "NIFTYIT", "NIFTYMIDCAP")
    }
}
