/*
 * Drives the news pages end to end against the StubServer. It covers the pager's tabs for each
 * user type, the My News list with live prices from the feed, the filter bottom sheet, the guest
 * list and search. Each test sets a user through the app component's user manager, opens a
 * MOSLCommonActivity on a page id through PageHosts, then polls with waitUntil until the rows,
 * which load asynchronously, match. rows forces a measure and layout so the list's children exist
 * before their texts are read, and shownTab waits until the pager's current page has a view.
 */
package com.calrirex.news

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.news.NewsFragment
import com.calrirex.mobile.news.filter.NewsFilterFragment
import com.calrirex.mobile.news.pager.NewsPagerFragment
import com.calrirex.mobile.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import stubserver.FeedServer
import user.User
import user.UserDetails
import user.UserType
import kotlin.math.abs

/** News from the home's news cards ("News"): tabs by the kind of user, filter, search and a story's page. */
@RunWith(AppTestRunner::class)
class NewsTest {

    private lateinit var pages: PageHosts

    @Before
    fun setUp() {
        pages = PageHosts()
    }

    @After
    fun tearDown() = pages.close()

    /**
     * Each test calls this before opening its page. The user type decides the tabs, as the
     * customer and guest tests compare.
     */
    private fun logIn(userId: String, type: UserType) =
        (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager()
            .setUser(User(userId, userId, type, UserDetails("RETAIL", "EQ", false, false), "", "", Long.MAX_VALUE))

    /**
     * The page id is also the tag under which the tests find the fragment, for example "News".
     */
    private fun openPage(pageId: String) = pages.open { putExtra(PageRegistry.PAGE_ID, pageId) }

    private fun rows(list: RecyclerView, textId: Int): List<String> {
        // An explicit measure and layout at 480 by 4000 px makes the RecyclerView create its rows.
        // The height is large enough that every row in these tests is bound, so childCount covers
        // the whole list and not just part of it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        // Children without a TextView of textId are dropped by mapNotNull, so only the asked-for
        // texts are returned, in screen order.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    private fun shownTab(pager: NewsPagerFragment): NewsFragment {
        // The fragment at the current item can be null or have no view at first. Waiting here
        // keeps the cast and the later binding access from failing.
        waitUntil { pager.getPagerAdapterType().getFragment(pager.binding.pager.currentItem)?.view != null }
        return pager.getPagerAdapterType().getFragment(pager.binding.pager.currentItem) as NewsFragment
    }

    @Test
    fun myNewsShowsTheCustomersStoriesWithLivePricesAndAStoryOpensItsPage() {
        logIn("C001", UserType.CUSTOMER)
        val host = openPage("News")
        val pager = host.supportFragmentManager.findFragmentByTag("News") as NewsPagerFragment
        val tabs = host.findViewById<TabLayout>(R.id.tab_news)
        waitUntil { tabs.tabCount == 4 }
        // The customer's tabs lead with My News, ahead of the three market tabs that guests also
        // get.
        assertEquals(listOf("My News", "Markets", "Economy", "Corporate"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val list = shownTab(pager).binding.recyclerView
        val headlines = listOf(
            "Infosys wins a large deal in Europe", "Reliance sets record date for dividend", "TCS slips as IT stocks see profit taking",
            "Reliance board meets on fund raising", "Infosys falls after a broker cuts its target"
        )
        // The whole ordered list is compared, so an extra, missing or reordered story keeps the
        // wait from passing.
        waitUntil { rows(list, R.id.tv_news_headline) == headlines }
        // The stories on screen ask for their scrips' live prices, and the price reaches the row.
        waitUntil { pages.server.feed.subscriptionsByClient().any { FeedServer.Key(0, 1594) in it } }
        // The feed moves Infosys a few ticks (0.05 each) around its previous close of 1500 each 200 ms.
        val isFeedPrice = { text: String -> text.substringBefore(" ").toDoubleOrNull()?.let { abs(it - 1500.0) <= 1.0 } == true }
        waitUntil { isFeedPrice(rows(list, R.id.tv_news_price).first()) }

        // Clicking the first row opens the story's page, which is found by the tag "news_details".
        list.getChildAt(0).performClick()
        waitUntil { host.supportFragmentManager.findFragmentByTag("news_details")?.view != null }
        val detail = host.supportFragmentManager.findFragmentByTag("news_details")!!.requireView()
        assertEquals("Infosys wins a large deal in Europe", detail.findViewById<TextView>(R.id.tv_news_sub_title).text.toString())
        assertEquals("Infosys Ltd", detail.findViewById<TextView>(R.id.tv_news_date_constituent_name).text.toString())
        // The details page shows the same feed-driven price as the row, so it is checked with the
        // same band.
        waitUntil { isFeedPrice(detail.findViewById<TextView>(R.id.tv_news_price_constituent_price).text.toString()) }
    }

    @Test
    fun filterNarrowsMyNewsBySentimentAndTheCustomersScrips() {
        logIn("C001", UserType.CUSTOMER)
        val host = openPage("News")
        val tab = shownTab(host.supportFragmentManager.findFragmentByTag("News") as NewsPagerFragment)
        val list = tab.binding.recyclerView
        // Waits for the five unfiltered stories first, so the single row seen later comes from the
        // filter and not from a list still loading.
        waitUntil { rows(list, R.id.tv_news_headline).size == 5 }

        // Calls the fragment's menu handler directly with a RoboMenuItem; only the item id
        // R.id.nav_filter matters here.
        tab.onOptionsItemSelected(RoboMenuItem(R.id.nav_filter))
        waitUntil { (tab.childFragmentManager.findFragmentByTag("SortFilterBottomSheet") as? NewsFilterFragment)?.dialog?.isShowing == true }
        val sheet = (tab.childFragmentManager.findFragmentByTag("SortFilterBottomSheet") as NewsFilterFragment).binding
        // A customer sees the watchlist scope option in the sheet.
        assertEquals(View.VISIBLE, sheet.rbWatchlist.visibility)
        sheet.radioNegative.performClick()
        // Negative sentiment and the portfolio scope are both chosen before Done applies them
        // together.
        sheet.rbPortfoilo.performClick()
        sheet.btnDone.performClick()
        // Negative stories on the scrips the customer holds (Infosys, Reliance): only the broker's cut.
        waitUntil { rows(list, R.id.tv_news_headline) == listOf("Infosys falls after a broker cuts its target") }
    }

    @Test
    fun aUserWithoutAccountGetsTheMarketTabsWithoutMyNews() {
        logIn("G001", UserType.GUEST)
        val host = openPage("News")
        val tabs = host.findViewById<TabLayout>(R.id.tab_news)
        // A guest gets three tabs and no My News.
        waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Markets", "Economy", "Corporate"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val list = shownTab(host.supportFragmentManager.findFragmentByTag("News") as NewsPagerFragment).binding.recyclerView
        waitUntil {
            // Guest rows use the tv_article_title layout rather than tv_news_headline, and their
            // list differs from the customer's.
            rows(list, R.id.tv_article_title) == listOf(
                "Infosys wins a large deal in Europe", "TCS slips as IT stocks see profit taking",
                "Nifty ends higher led by banks", "Infosys falls after a broker cuts its target"
            )
        }
    }

    @Test
    fun searchFindsStoriesByCompanyOnceThreeLettersAreTyped() {
        logIn("C001", UserType.CUSTOMER)
        val host = openPage("news_search")
        val search = host.findViewById<SearchView>(R.id.search)
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // Passing false sets the text without submitting, so the results must follow the typed
        // text.
        search.setQuery("reliance", false)
        waitUntil { rows(list, R.id.tv_article_title) == listOf("Reliance sets record date for dividend", "Reliance board meets on fund raising") }
        // Cutting the query to two letters empties the list, since fewer than three letters show
        // no results.
        search.setQuery("re", false)
        waitUntil { rows(list, R.id.tv_article_title).isEmpty() }
    }
}
