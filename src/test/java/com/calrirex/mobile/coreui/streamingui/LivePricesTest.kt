/*
 * Runs the streaming base screens in the real page host and the app's Dagger graph against a stub
 * price feed, and reads the server's per-client subscriptions. setUp starts the server and
 * registers the "LivePrices" page. That page's Host child injects a PricesScreen, which asks for
 * INFY and TCS once its view exists and collects every batch. The tests check what reaches the
 * server and the screen, resubscription after a dropped connection and release on destroy. Through
 * QuotePager they also check that a page's request waits until that page is selected.
 */
package com.calrirex.mobile.coreui.streamingui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import com.google.android.material.tabs.TabLayout
import cs0.Broadcaster
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import dz.BroadcastRequest
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pager.PagerAdapterType
import settings.StreamSettings
import streaming.CommodityResponse
import stubserver.FeedServer
import stubserver.StubServer

/** Live prices as the program joins them: the page host, the app's graph, the price socket and the server stand-in. */
@RunWith(AppTestRunner::class)
class LivePricesTest {

    /** A screen on the streaming base that asks for two scrips and keeps the batches it is given. */
    class PricesScreen : StreamingBaseFragment() {
        val batches = mutableListOf<List<CommodityResponse>>()

        override fun getLayoutId() = android.R.layout.simple_list_item_1

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            sendRequests(listOf(INFY, TCS))
            disposables.add(getDataWithTimeout(500, TimeUnit.MILLISECONDS).subscribe { batches += it })
        }
    }

    /** The page that holds the screen: no module contributes a test's screen, so this gives it the app graph's price feed. */
    class Host : Fragment(), HasAndroidInjector {
        /**
         * Dagger looks up the nearest parent fragment that is a HasAndroidInjector; the cast makes
         * any child other than a StreamingBaseFragment fail here with ClassCastException.
         */
        override fun androidInjector() = AndroidInjector<Any> { component().inject(it as StreamingBaseFragment) }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commitNow adds the screen synchronously, so it can be found by its "prices" tag as
            // soon as the activity's setup returns.
            childFragmentManager.beginTransaction().add(view.id, PricesScreen(), "prices").commitNow()
        }
    }

    /** A quote pager of two pages, the first one shown. */
    class QuotePager : StreamingPagerBaseFragment() {
        val pages = listOf(StreamingPagerItemFragment(), StreamingPagerItemFragment())
        private val pager = CustomViewPager(RuntimeEnvironment.getApplication())

        override fun getPagerAdapterType() = object : PagerAdapterType {
            override fun getFragment(position: Int): BaseFragment = pages[position]
        }

        override fun getCustomView() = pager to TabLayout(ContextThemeWrapper(pager.context, R.style.AppTheme))

        override fun getItem(position: Int) = pages[position]

        override fun getLayoutId() = 0
    }

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
        // openScreen's "pageId" extra selects this factory; the screen lookup relies on the host
        // adding the page under that same id as its tag.
        PageRegistry.register("LivePrices") { Host() }
    }

    @After
    fun tearDown() = server.stop()

    private fun openScreen() = Robolectric.buildActivity(
        MOSLCommonActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "LivePrices")
    ).setup()

    private val MOSLCommonActivity.screen
        get() = supportFragmentManager.findFragmentByTag("LivePrices")!!.childFragmentManager
            .findFragmentByTag("prices") as PricesScreen

    /**
     * Puts requests in the server's key form, exchange code and scrip code, so they can be
     * compared with what the feed reports as subscribed.
     */
    private fun subscribed(vararg requests: BroadcastRequest) =
        requests.map { FeedServer.Key(it.scripInfo.exchangeCode, it.scripInfo.scripCode) }

    @Test
    fun screenGetsBatchedTicksOfItsScripsOnlyUntilItIsDestroyed() {
        val host = openScreen()
        val screen = host.get().screen
        // Never attached, but injected from the same graph and so sharing its price feed, which is
        // why the wait below expects one client holding all three scrips.
        val otherScreen = PricesScreen().also { component().inject(it) }
        otherScreen.sendRequests(listOf(RELIANCE))
        // With only two scrips asked for, a batch of more than two ticks holds several ticks of
        // one scrip.
        waitUntil { server.feed.subscriptionsByClient().any { it.containsAll(subscribed(INFY, TCS, RELIANCE)) } && screen.batches.any { it.size > 2 } }

        val keys = screen.batches.flatten().map { it.key }.toSet()
        assertEquals(setOf(INFY.key, TCS.key), keys)
        val tick = screen.batches.flatten().first { it.key == INFY.key }.quote
        // For example, a last price of 1512.5 must carry a change of 12.5, within 0.001.
        assertEquals(tick.lastPrice - 1500.0, tick.change, 0.001)

        host.destroy()
        // This app's client is the one left with RELIANCE alone; a client of an earlier test's app
        // that reconnects to this stand-in may still hold its own scrips.
        waitUntil { server.feed.subscriptionsByClient().any { it == subscribed(RELIANCE).toSet() } }
        val received = screen.batches.flatten().size
        // The sleep outlasts the 500 ms timeout, and idling afterwards delivers anything posted,
        // so an equal count shows nothing arrived after destroy.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(received, screen.batches.flatten().size)
        assertTrue(server.feed.subscribedKeys().containsAll(subscribed(RELIANCE)))
        // otherScreen has no lifecycle that would release RELIANCE, so it is released by hand.
        otherScreen.unsubscribeAll()
    }

    @Test
    fun afterADropTheScreenIsSubscribedAgain() {
        val host = openScreen()
        waitUntil { server.feed.subscribedKeys().containsAll(subscribed(INFY, TCS)) }
        server.feed.dropConnections()
        // Counted after the drop, so the later wait needs a batch that arrived once the scrips
        // were subscribed again.
        val received = host.get().screen.batches.flatten().size

        waitUntil { server.feed.subscribedKeys().containsAll(subscribed(INFY, TCS)) }
        waitUntil { host.get().screen.batches.flatten().size > received }
        host.destroy()
    }

    @Test
    fun aHiddenPagesRequestIsSentWhenItsPageIsShown() {
        // QuotePager is never attached or injected, so its broadcaster is built by hand.
        val quotePager = QuotePager().apply { broadcaster = Broadcaster(StreamSettings(RuntimeEnvironment.getApplication())) }
        val (shown, hidden) = quotePager.pages
        // Requests are keyed by each page's toString(); the hidden page's request is registered
        // first, yet only the shown page's TCS may reach the server.
        quotePager.setPageRequest(hidden.toString(), RELIANCE)
        quotePager.setPageRequest(shown.toString(), TCS)
        waitUntil { server.feed.subscriptionsByClient().any { it == subscribed(TCS).toSet() } }

        quotePager.onPageSelected(1)
        waitUntil { server.feed.subscriptionsByClient().any { it == subscribed(TCS, RELIANCE).toSet() } }

        quotePager.cancelAllRequests(shown.toString())
        // Only requires that no client still holds both scrips.
        waitUntil { server.feed.subscriptionsByClient().none { it.containsAll(subscribed(TCS, RELIANCE)) } }
    }

    companion object {
        val INFY = BroadcastRequest(ScripInfo(Exchange.NSE, 1594))
        val TCS = BroadcastRequest(ScripInfo(Exchange.NSE, 11536))
        val RELIANCE = BroadcastRequest(ScripInfo(Exchange.BSE, 500325))

        fun component() = (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent
    }
}
