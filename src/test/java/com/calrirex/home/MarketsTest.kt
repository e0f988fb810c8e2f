package com.calrirex.home

import android.content.Intent
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.market.ui.commodity.MarketCommodityFragment
import com.calrirex.mobile.market.ui.currency.MarketCurrencyFragment
import com.calrirex.mobile.market.ui.equity.MarketEquityFragment
import com.calrirex.mobile.market.ui.fno.MarketDerivativeFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.FeedServer
import stubserver.StubServer

/** The markets screens, opened by their page ids, on the server stand-in's tables. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class MarketsTest {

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

    private fun open(pageId: String) = Robolectric.buildActivity(
        MOSLCommonActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", pageId)
    ).setup().also { hosts += it }.get()

    @Test
    fun equityShowsTheExchangesTopGainersThenTheChosenTable() {
        // After login, as the screen is reached from the home, so the price feed is open.
        hosts += logInAsCustomer(server)
        val page = open("market_equity").supportFragmentManager.findFragmentByTag("market_equity") as MarketEquityFragment
        waitUntil { "INFY" in textsOf(page.binding.recyclerView) }
        // NSE's gainers, the first tab's first table, biggest gain first, under their column titles.
        assertEquals(listOf("Scrip (Top gainers)", "Price", "Change", "INFY"), textsOf(page.binding.recyclerView).take(4))

        page.binding.tabEquity.getTabAt(1)!!.select()
        waitUntil { "NIFTY" in textsOf(page.binding.recyclerView) }
        assertEquals("Index (NSE)", textsOf(page.binding.recyclerView).first())
    }

    @Test
    fun derivativesShowTheChosenTableAndKeepItWhenTheTopTabChanges() {
        hosts += logInAsCustomer(server)
        val page = open("market_derivatives").supportFragmentManager.findFragmentByTag("market_derivatives") as MarketDerivativeFragment
        // The second top tab (options) opens first, on its first table and instrument.
        waitUntil { "Options (Top gainers)" in textsOf(page.binding.recyclerView) }

        page.binding.tabSecond.getTabAt(2)!!.select()
        waitUntil { "Options (Most active)" in textsOf(page.binding.recyclerView) }
        // Stock options, most contracts traded first.
        assertEquals(
            listOf("RELIANCE 31 Dec 26 2500 CE", "RELIANCE 31 Dec 26 2450 CE", "RELIANCE 31 Dec 26 2450 PE"),
            textsOf(page.binding.recyclerView).filter { it.startsWith("RELIANCE") }.take(3)
        )

        // Futures keep the chosen table; their own first instrument (stock futures) replaces the options'.
        page.binding.tabDerivative.getTabAt(0)!!.select()
        waitUntil { "Futures (Most active)" in textsOf(page.binding.recyclerView) }
        assertEquals(
            listOf("RELIANCE 31 Dec 26 FUT", "RELIANCE 28 Jan 27 FUT"),
            textsOf(page.binding.recyclerView).filter { it.startsWith("RELIANCE") }
        )
    }

    @Test
    fun commodityShowsTheChosenExchangesContracts() {
        hosts += logInAsCustomer(server)
        val page = open("market_commodity").supportFragmentManager.findFragmentByTag("market_commodity") as MarketCommodityFragment
        // The first top tab (futures) opens on its first table and exchange (MCX).
        waitUntil { "Futures (Top gainers)" in textsOf(page.binding.rvCommodity) }

        page.binding.tabSecond.getTabAt(2)!!.select()
        waitUntil { "Futures (Most active)" in textsOf(page.binding.rvCommodity) }
        // MCX's futures, most contracts traded first.
        assertEquals(
            listOf("CRUDEOIL 19 Jan 27 FUT", "SILVER 05 Mar 27 FUT", "GOLD 05 Feb 27 FUT"),
            textsOf(page.binding.rvCommodity).filter { it.endsWith("FUT") }
        )

        page.binding.spinnerExchange.setSelection(1)
        waitUntil { "GUARSEED10 20 Jan 27 FUT" in textsOf(page.binding.rvCommodity) }
        assertEquals(
            listOf("GUARSEED10 20 Jan 27 FUT", "JEERAUNJHA 20 Jan 27 FUT"),
            textsOf(page.binding.rvCommodity).filter { it.endsWith("FUT") }
        )
    }

    @Test
    fun currencyShowsTheExchangesFuturesAtLivePricesAndReloadsOnAMeasureChange() {
        hosts += logInAsCustomer(server)
        val page = open("market_currency").supportFragmentManager.findFragmentByTag("market_currency") as MarketCurrencyFragment
        // The currency futures tab opens on its first table and exchange (NSE's currency segment);
        // which contracts are up depends on the stand-in's tick, so its rows may be none.
        waitUntil { "Currency futures (Top gainers)" in textsOf(page.binding.recyclerView) }

        page.binding.tabSecond.getTabAt(2)!!.select()
        waitUntil { "Currency futures (Most active)" in textsOf(page.binding.recyclerView) }
        // Most contracts traded first.
        assertEquals(
            listOf("USDINR 27 Jan 27 FUT", "GBPINR 27 Jan 27 FUT", "EURINR 27 Jan 27 FUT"),
            textsOf(page.binding.recyclerView).filter { it.endsWith("FUT") }
        )
        // The rows shown ask the price feed for their live prices.
        waitUntil { server.feed.subscriptionsByClient().any { FeedServer.Key(3, 3001) in it && FeedServer.Key(3, 3003) in it } }
    }
}
