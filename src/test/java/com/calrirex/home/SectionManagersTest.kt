/*
 * Checks the branches of the home's section managers by binding models into groupie groups and
 * counting the items. MarketStatisticsManager gives ScripItems for movers or one CardItem for
 * FII/DII flows, and its tabs post HomeEvents and save the chosen tab. ResearchIdeasManager
 * narrows its ideas to a tapped tab. OptionStrategiesManager shows nothing when given true.
 * PrimaryBannerManager shows its card only while it is on. Every manager posts to the one events
 * subject, which `seen` records from construction on.
 */
package com.calrirex.home

import analytics.CleverTapLogger
import android.app.Application
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import homebanner.PrimaryBannerManager
import homehelper.CardItem
import homehelper.HomeEvent
import homehelper.ScripItem
import homehelper.TabsItem
import homemapper.HomeUiMapper
import homemodel.FiiDii
import homemodel.HomeCard
import homemodel.HomeCards
import homemodel.HomeScrip
import homemodel.MarketStatisticsResponse
import homemodel.ResearchIdea
import homemodel.ResearchIdeasData
import io.reactivex.subjects.PublishSubject
import marketstatistics.MarketStatisticsManager
import optionstrategies.OptionStrategiesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import researchideas.ResearchIdeasManager

/** The branches of the home's section managers. */
@RunWith(AppTestRunner::class)
class SectionManagersTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own subject and its
     * recorded events never mix with another test's.
     */
    private val events = PublishSubject.create<HomeEvent>()
    /**
     * Subscribed in the field initialiser, before any manager exists, so no event is missed.
     */
    private val seen = events.test()
    private val infy = HomeScrip(0, 1594, "INFY", 1531.2, 1500.0)
    private val tcs = HomeScrip(0, 11536, "TCS", 3362.0, 3400.0)

    /**
     * Flattens a group by index, 0 until getItemCount, keeping the adapter's order.
     */
    private fun items(group: Group): List<Item<*>> = (0 until group.getItemCount()).map { group.getItem(it) }

    /** Taps the tab named [name] of the first row of tabs in [group]. */
    private fun tapTab(group: Group, name: String) {
        // Uses the first TabsItem only. first() throws if the group has none.
        val tabs = items(group).filterIsInstance<TabsItem>().first()
        // Inflates and binds the item at position 0, so its tab TextViews exist with their click
        // listeners attached before one is clicked.
        val view = android.view.LayoutInflater.from(context).inflate(tabs.getLayout(), null)
        tabs.bind(GroupieViewHolder(view), 0)
        val row = view.findViewById<LinearLayout>(com.calrirex.mobile.R.id.home_tabs)
        (0 until row.childCount).map { row.getChildAt(it) as TextView }.first { it.text == name }.performClick()
    }

    private fun statistics(): MarketStatisticsManager {
        // Cleared on every call, so a tab saved by an earlier test cannot change the tab a section
        // starts on.
        val preferences = context.getSharedPreferences("home-test", Context.MODE_PRIVATE).apply { edit().clear().commit() }
        return MarketStatisticsManager(events, HomeUiMapper(), context, preferences, {}, CleverTapLogger())
    }

    @Test
    fun marketStatisticsShowMoversOrFlows() {
        val manager = statistics()
        // A titled response with two scrips gives one ScripItem per scrip, in the response's
        // order.
        val movers = manager.bind(MarketStatisticsResponse("Gainers", listOf(infy, tcs)))
        assertEquals(listOf(infy, tcs), items(movers).filterIsInstance<ScripItem>().map { it.scrip })

        // A response carrying only fiiDii gives no scrip rows and a single card for the flows.
        val flows = manager.bind(MarketStatisticsResponse(fiiDii = listOf(FiiDii("16 Dec", -10.0, 20.0))))
        assertTrue(items(flows).none { it is ScripItem })
        assertEquals(1, items(flows).count { it is CardItem })
    }

    @Test
    fun aMoverTabAsksForItsMoversAndTheFlowTabForTheFlows() {
        val manager = statistics()
        val section = manager.bind(MarketStatisticsResponse("Gainers", listOf(infy)))
        tapTab(section, "Top Losers")
        tapTab(section, "FII/DII")
        // Keeps only tab events, in the order the taps posted them. The loser tab carries index 1.
        val asked = seen.values().filter { it is HomeEvent.MarketMoversTab || it is HomeEvent.FiiDiiTab }
        assertEquals(listOf(HomeEvent.MarketMoversTab("Top Losers", 1), HomeEvent.FiiDiiTab("FII/DII")), asked)
        // The chosen tab is kept for the home's next visit.
        assertEquals("FII/DII", context.getSharedPreferences("home-test", Context.MODE_PRIVATE).getString("Top Gainer", null))
    }

    @Test
    fun researchIdeasShowEveryIdeaOnAllAndTheTabsIdeasElse() {
        val ideas = ResearchIdeasData(listOf(ResearchIdea(infy, "Intraday", "Buy", 1555.0), ResearchIdea(tcs, "Short Term", "Buy", 3600.0)))
        val manager = ResearchIdeasManager(events, HomeUiMapper(), context)
        // With no tab chosen, every idea is shown.
        val section = manager.bind(ideas)
        assertEquals(listOf(infy, tcs), items(section).filterIsInstance<ScripItem>().map { it.scrip })

        tapTab(section, "Intraday")
        assertTrue(HomeEvent.ResearchTab("Intraday") in seen.values())
        // A new bind after the Intraday tap shows only the Intraday idea, so the manager keeps the
        // chosen tab between binds.
        assertEquals(listOf(infy), items(manager.bind(ideas)).filterIsInstance<ScripItem>().map { it.scrip })
    }

    @Test
    fun portfolioManagementUsersSeeNoOptionStrategies() {
        val strategies = HomeCards("Option strategies", listOf(HomeCard("Bull call spread", "Bullish", "OptionStrategies")))
        // Given true, the manager builds an empty group. Given null, it shows the strategy card.
        assertEquals(0, OptionStrategiesManager(events, true).bind(strategies, events).getItemCount())
        assertEquals(1, items(OptionStrategiesManager(events, null).bind(strategies, events)).count { it is CardItem })
    }

    @Test
    fun bannersShowOnlyWhileTheyAreOn() {
        val banners = HomeCards("Offers", listOf(HomeCard("Zero brokerage", "First month", "moreproduct")))
        // The same banner gives no card while off (false) and one card while on (true).
        assertEquals(0, items(PrimaryBannerManager(events, "HomeBanner1").bind(banners, false)).count { it is CardItem })
        assertEquals(1, items(PrimaryBannerManager(events, "HomeBanner1").bind(banners, true)).count { it is CardItem })
    }
}
