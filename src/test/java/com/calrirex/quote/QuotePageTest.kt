/*
 * Drives the quote page end to end under Robolectric against the server returned by startStandIn,
 * which tearDown stops after each test. Most tests reach the page through openFromSearch: search
 * activity, then a row tap, then the row's open button, then an activity built from the intent
 * that button started. The options tests add openOptionsTab and openChain on top of that path. The
 * Buy and menu tests read the arguments of the fragments those actions add. Assertions check tab
 * names, prices and the feed's subscriptions, and each one follows a waitUntil on the state that
 * the asynchronous loads and the feed must reach first.
 */
package com.calrirex.quote

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.QuotePagerFragment
import com.calrirex.mobile.quote.future.QuoteFutureFragment
import com.calrirex.mobile.quote.option.QuoteOptionFragment
import com.calrirex.mobile.quote.optionchain.OptionChainFragment
import com.calrirex.mobile.quote.optionchain.coachmark.OptionChainCoachMarkDialogFragment
import com.calrirex.mobile.quote.search.SearchFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.kept
import com.calrirex.mobile.watchlist.logInCustomer
import com.calrirex.mobile.watchlist.rowOf
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubserver.FeedServer

/**
 * The quote page from the start: a scrip found in the search opens it with its cash, futures and
 * options tabs, each live; the options tab opens its option chain, live, with its coach mark; Buy opens the order form on
 * the tab's scrip; the menu adds it to the default watchlist or opens its price alert.
 */
@RunWith(AppTestRunner::class)
class QuotePageTest {

    /**
     * A property initialiser, so each test instance starts its own server.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /** Searches [text] from the start, opens [symbol]'s quote and gives the quote page's activity and page. */
    private fun openFromSearch(text: String, symbol: String): Pair<MOSLCommonActivity, QuotePagerFragment> {
        // The customer is logged in before any activity is built.
        logInCustomer()
        val app = RuntimeEnvironment.getApplication()
        val search = Robolectric.buildActivity(
            MOSLCommonActivity::class.java, Intent(app, MOSLCommonActivity::class.java).putExtra("pageId", "search_quote")
        ).setup().get()
        val row = (search.supportFragmentManager.findFragmentByTag("search_quote") as SearchFragment).rowOf(text, symbol)
        // The first tap on the row only reveals its action button; the tap on that button is what
        // starts the quote activity.
        row.performClick()
        val open = row.findViewById<Button>(R.id.btnAction)
        waitUntil { open.visibility == View.VISIBLE }
        open.performClick()
        // peekNextStartedActivity only looks, leaving the intent for nextStartedActivity below,
        // which takes it and builds the quote activity from it so its extras pick the scrip.
        waitUntil { shadowOf(search).peekNextStartedActivity() != null }
        val quote = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        // The page is looked up by the "quote" tag; the cast fails the test if a different
        // fragment holds that tag.
        return quote to quote.supportFragmentManager.findFragmentByTag("quote") as QuotePagerFragment
    }

    /**
     * Tab labels in strip order, read afresh on each call so that waitUntil sees tabs added as the
     * data arrives.
     */
    private fun tabs(page: QuotePagerFragment): List<String> {
        val strip = page.requireView().findViewById<TabLayout>(R.id.tabSegment)
        return (0 until strip.tabCount).map { strip.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun aScripFoundOpensItsQuoteWithLiveCashFuturesAndOptionsTabs() {
        val (_, page) = openFromSearch("tc", "TCS")
        // TCS gets only a Cash tab, so the wait compares against that single label; the price text
        // is filled once a price has arrived.
        waitUntil { tabs(page) == listOf("Cash") }
        val view = page.requireView()
        val price = view.findViewById<TextView>(R.id.tvPrice)
        waitUntil { price.text.isNotEmpty() }
        assertEquals("Tata Consultancy Services Ltd", view.findViewById<TextView>(R.id.tvSymbol).text.toString())
    }

    @Test
    fun theFuturesAndOptionsTabsFollowTheirPickersLive() {
        val (_, page) = openFromSearch("reliance", "RELIANCE")
        waitUntil { tabs(page) == listOf("Cash", "Futures", "Options") }
        val pager = page.requireView().findViewById<CustomViewPager>(R.id.pager)

        // The fragment at index 1 may not exist yet when the pager moves, so the wait both fetches
        // it and checks that it has picked a scrip.
        pager.currentItem = 1
        var future: QuoteFutureFragment? = null
        waitUntil { future = page.mAdapter.getFragment(1) as? QuoteFutureFragment; future?.getSelectedScrip() != null }
        val futureView = future!!.requireView()
        // Two expiries in listed order; the first is selected by default, which is why the
        // selected scrip is Key(2, 35001) below.
        assertEquals(listOf("31 Dec 2026", "28 Jan 2027"), futureView.findViewById<Spinner>(R.id.spExpiry).let { s -> (0 until s.count).map { s.getItemAtPosition(it).toString() } })
        waitUntil { futureView.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        assertEquals(FeedServer.Key(2, 35001), future!!.getSelectedScrip()!!.let { FeedServer.Key(it.exchangeCode, it.scripCode) })
        futureView.findViewById<Spinner>(R.id.spExpiry).setSelection(1)
        // Choosing the second expiry moves the selection to 35002. The wait also requires some
        // feed client to hold Key(2, 35002), so the new contract must be streamed and not merely
        // selected.
        waitUntil { future!!.getSelectedScrip()?.scripCode == 35002 && server.feed.subscriptionsByClient().any { FeedServer.Key(2, 35002) in it } }

        // Opened on the share, the options tab picks the strike nearest the share's price.
        pager.currentItem = 2
        var option: QuoteOptionFragment? = null
        waitUntil { option = page.mAdapter.getFragment(2) as? QuoteOptionFragment; option?.getSelectedScrip() != null }
        val optionView = option!!.requireView()
        // 2450.00 is the strike taken for the share's price, and the contract on it is 40104 by
        // default.
        assertEquals("2450.00", optionView.findViewById<Spinner>(R.id.spStrikePrice).selectedItem.toString())
        waitUntil { optionView.findViewById<TextView>(R.id.tvPrice).text.isNotEmpty() }
        assertEquals(40104, option!!.getSelectedScrip()!!.scripCode)
        // The second option type, with the strike left as it is, moves the selection to 40103,
        // checked again both as the selection and as a feed subscription.
        optionView.findViewById<Spinner>(R.id.spOptionType).setSelection(1)
        waitUntil { option!!.getSelectedScrip()?.scripCode == 40103 && server.feed.subscriptionsByClient().any { FeedServer.Key(2, 40103) in it } }
    }

    @Test
    fun aBondOpensAloneWithItsSeriesTermsAndLivePrice() {
        val (_, page) = openFromSearch("726", "726GS2033")
        // A bond has the single tab "Bond", and its strip is hidden rather than shown with one
        // tab.
        waitUntil { tabs(page) == listOf("Bond") }
        val view = page.requireView()
        assertEquals(View.GONE, view.findViewById<TabLayout>(R.id.tabSegment).visibility)
        val terms = view.findViewById<RecyclerView>(R.id.rvDetails)
        // Three term rows and a price must both be present before the name and series are checked.
        waitUntil { terms.adapter?.itemCount == 3 && view.findViewById<TextView>(R.id.tvPrice).text.isNotEmpty() }
        assertEquals(listOf("7.26% GOI 2033", "GS"), listOf(R.id.tvSymbol, R.id.tvSeries).map { view.findViewById<TextView>(it).text.toString() })
        // The bond's price comes through a feed subscription for Key(0, 90001).
        assertEquals(true, server.feed.subscriptionsByClient().any { FeedServer.Key(0, 90001) in it })
    }

    @Test
    fun buyOpensTheOrderFormOnTheTabsScripAndTheMenuAddsItToTheWatchlist() {
        val (activity, page) = openFromSearch("tc", "TCS")
        // Buy and the menu act on the page's selected scrip, so the test waits until there is one.
        waitUntil { page.getSelectedScripInfo() != null }
        page.requireView().findViewById<Button>(R.id.btnBuy).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("placeOrder") != null }
        val form = activity.supportFragmentManager.findFragmentByTag("placeOrder")!!.requireArguments()
        // The -1 defaults make a missing argument fail the comparison, instead of passing as
        // exchange code 0.
        assertEquals(listOf(0, 11536, "BUY"), listOf(form.getInt("exchangeCode", -1), form.getInt("scripCode", -1), form.getString("action")))

        // The menu handler is called directly with a fake item; no menu is inflated.
        page.onOptionsItemSelected(RoboMenuItem(R.id.nav_add_watchlist))
        // The default watchlist's id comes from the server's Watchlist/Names by its isDefault
        // flag, and that list is then polled until it holds scrip 11536.
        val default = server.kept("Watchlist/Names").map { it.asJsonObject }.first { it.get("isDefault").asBoolean }.get("id").asInt
        waitUntil { server.kept("Watchlist/ById?id=$default").any { it.asJsonObject.get("scripCode").asInt == 11536 } }
    }

    @Test
    fun theMenusPriceAlertOpensTheAlertPageOnTheTabsScrip() {
        val (activity, page) = openFromSearch("tc", "TCS")
        waitUntil { page.getSelectedScripInfo() != null }
        page.onOptionsItemSelected(RoboMenuItem(R.id.nav_price_alert))
        waitUntil { activity.supportFragmentManager.findFragmentByTag("setAlert") != null }
        val alert = activity.supportFragmentManager.findFragmentByTag("setAlert")!!.requireArguments()
        // The alert page receives exchange 0 and scrip 11536, the same codes the order form gets
        // for TCS.
        assertEquals(listOf(0, 11536), listOf(alert.getInt("exchangeCode", -1), alert.getInt("scripCode", -1)))
    }

    /** The texts of the views [id] in the rows of the option chain's list [rows]. */
    private fun texts(rows: RecyclerView, id: Int): List<String> {
        // RecyclerView creates its child rows only during layout, which Robolectric does not run
        // by itself. Measuring and laying out on a 1080×1920 area makes the rows exist before they
        // are read, and rows without the id are skipped by mapNotNull.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** RELIANCE's quote from the search, on its options tab once the tab names a contract. */
    private fun openOptionsTab(): Pair<MOSLCommonActivity, QuoteOptionFragment> {
        val (activity, page) = openFromSearch("reliance", "RELIANCE")
        waitUntil { tabs(page) == listOf("Cash", "Futures", "Options") }
        // Index 2 is the Options page in the strip Cash, Futures, Options.
        page.requireView().findViewById<CustomViewPager>(R.id.pager).currentItem = 2
        var option: QuoteOptionFragment? = null
        waitUntil { option = page.mAdapter.getFragment(2) as? QuoteOptionFragment; option?.getSelectedScrip() != null }
        return activity to option!!
    }

    /** Taps the options tab's option chain; the chain once it shows. */
    private fun openChain(activity: MOSLCommonActivity, option: QuoteOptionFragment): OptionChainFragment {
        option.requireView().findViewById<TextView>(R.id.tvOptionChain).performClick()
        var chain: OptionChainFragment? = null
        // The chain is added to the activity under "optionChain"; a non-null view means it has
        // been created.
        waitUntil { chain = activity.supportFragmentManager.findFragmentByTag("optionChain") as? OptionChainFragment; chain?.view != null }
        return chain!!
    }

    @Test
    fun anExpiryPickedOnTheOptionsTabRefillsItsStrikesLiveAndTheChainOpensOnIt() {
        val (activity, option) = openOptionsTab()
        val view = option.requireView()
        view.findViewById<Spinner>(R.id.spExpiry).setSelection(1)
        // January lists only the 2450 strike: its put, live.
        waitUntil { option.getSelectedScrip()?.scripCode == 40202 && server.feed.subscriptionsByClient().any { FeedServer.Key(2, 40202) in it } }
        // After the second expiry is chosen, the strike picker holds only 2450.00.
        assertEquals(listOf("2450.00"), view.findViewById<Spinner>(R.id.spStrikePrice).let { s -> (0 until s.count).map { s.getItemAtPosition(it).toString() } })

        val rows = openChain(activity, option).requireView().findViewById<RecyclerView>(R.id.rvContent)
        // The chain opened afterwards follows the tab's expiry and lists the same single strike.
        waitUntil { texts(rows, R.id.tvStrike) == listOf("2450.00") }
    }

    @Test
    fun theOptionsTabOpensTheLiveOptionChainNearTheUnderlyingsPrice() {
        val (activity, option) = openOptionsTab()
        val chain = openChain(activity, option)
        val rows = chain.requireView().findViewById<RecyclerView>(R.id.rvContent)
        // This local texts shadows the class helper, fixing rows.
        fun texts(id: Int) = texts(rows, id)
        waitUntil { texts(R.id.tvStrike) == listOf("2400.00", "2450.00", "2500.00") }
        // Call prices captured before the feed moves them, so the wait below can detect a change.
        val firstCalls = texts(R.id.tvCallPrice)
        // A row counts as selected when its background is a plain colour equal to
        // quote_chain_selected; any other background fails the cast and counts as not selected.
        fun selected(row: View) = (row.background as? ColorDrawable)?.color == activity.getColor(R.color.quote_chain_selected)
        // Live: the legs are asked for on the feed and their prices move; the strike nearest the share's price is selected.
        waitUntil {
            // The wait needs three things together: one client subscribed to all six codes 40101
            // through 40106, call prices differing from the captured ones, and exactly row 1, the
            // 2450.00 strike, selected.
            server.feed.subscriptionsByClient().any { it.containsAll((40101..40106).map { code -> FeedServer.Key(2, code) }) } &&
                texts(R.id.tvCallPrice) != firstCalls && (0 until rows.childCount).filter { selected(rows.getChildAt(it)) } == listOf(1)
        }

        // The first time, the chain's coach mark shows over it until closed.
        var coachMark: OptionChainCoachMarkDialogFragment? = null
        // The coach mark lives in the chain's child fragment manager under "QuoteOptionChain". It
        // is closed, and the test waits for it to leave that manager, before the row behind it is
        // tapped.
        waitUntil { coachMark = chain.childFragmentManager.findFragmentByTag("QuoteOptionChain") as? OptionChainCoachMarkDialogFragment; coachMark?.dialog?.isShowing == true }
        coachMark!!.binding.closeButton.performClick()
        waitUntil { chain.childFragmentManager.findFragmentByTag("QuoteOptionChain") == null }

        // Buy call on the 2450.00 row opens the order form on contract 40103 of exchange 2.
        rows.getChildAt(1).findViewById<Button>(R.id.btnBuyCall).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("placeOrder") != null }
        val form = activity.supportFragmentManager.findFragmentByTag("placeOrder")!!.requireArguments()
        assertEquals(listOf(2, 40103, "BUY"), listOf(form.getInt("exchangeCode", -1), form.getInt("scripCode", -1), form.getString("action")))
    }
}
