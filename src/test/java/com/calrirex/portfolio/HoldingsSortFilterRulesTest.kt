/*
 * Each test calls the presenters' functions directly on holdings built in memory, so no page or
 * server takes part. EquityPresenter.sortAndFilter applies an ExchangeItem's sectors, fundamentals
 * and sort to share rows. MutualFundPresenter.funds builds the category tabs and lists the chosen
 * tab's funds in sorted order, and SortFilterInput turns the sheet's choices into an ExchangeItem.
 */
package com.calrirex.portfolio

import af0.ExchangeItem
import com.calrirex.mobile.AppTestRunner
import id0.EquityPresenter
import nd0.MutualFundPresenter
import oe0.SortFilterInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import scrip.Scrip2
import sectors.SectorItem
import sortmodel.SelectedSort
import sortmodel.SortItem
import ye0.HoldingItem
import ye0.HoldingKey
import ye0.HoldingRow
import ye0.MutualFundItem

/** How the holdings pages apply the sort/filter sheet's choices. */
@RunWith(AppTestRunner::class)
class HoldingsSortFilterRulesTest {

    /**
     * Only symbol, sector, quality, quantity and last price vary between shares; every other value
     * is the same for all of them.
     */
    private fun share(symbol: String, sector: String, quality: Float, qty: Double, lastPrice: Double) =
        HoldingRow(symbol.hashCode(), Scrip2(0, symbol.length, symbol), symbol, qty, 100.0, lastPrice, 100.0, "EQ", sector, quality, 0f, 0f, false)

    private val infy = share("INFY", "IT", 4f, 10.0, 150.0)
    private val tcs = share("TCS", "IT", 2f, 5.0, 120.0)
    private val ongc = share("ONGC", "Energy", 5f, 20.0, 90.0)

    @Test
    fun sectorsAndFundamentalRangesKeepOnlyTheHoldingsInThemAll() {
        val choices = ExchangeItem(sectors = listOf("IT"), fundamentals = listOf(SectorItem("quality", "Quality", "Good", "Quality score 4 and up", "Good")))
        // IT keeps INFY and TCS, and the quality range, described as score 4 and up, keeps INFY
        // (4) but not TCS (2), so only holdings passing both remain.
        assertEquals(listOf(infy), EquityPresenter.sortAndFilter(listOf(infy, tcs, ongc), choices))
    }

    @Test
    fun sortOrdersByTheChosenFieldInTheChosenOrder() {
        val byValueLowToHigh = ExchangeItem(sort = SelectedSort(SortItem.CURRENT_VALUE, SortItem.ASCENDING))
        // Taking quantity times last price, TCS is 600, INFY 1500 and ONGC 1800, which is the
        // order asserted.
        assertEquals(listOf(tcs, infy, ongc), EquityPresenter.sortAndFilter(listOf(infy, tcs, ongc), byValueLowToHigh))
    }

    @Test
    fun noChoicesKeepTheServersOrder() {
        // A null choice returns the rows in the order given.
        assertEquals(listOf(ongc, tcs, infy), EquityPresenter.sortAndFilter(listOf(ongc, tcs, infy), null))
    }

    private fun fund(name: String, type: String, units: Double, nav: Double) =
        HoldingItem(HoldingKey(name, "", "F-$name", "C001"), name, type, units, units, 10.0, nav, false)

    @Test
    fun fundTabsCountTheChosenCategoriesAndTheTabShowsItsFundsSorted() {
        val funds = listOf(fund("Debt A", "Debt", 10.0, 12.0), fund("Hybrid A", "Hybrid", 5.0, 30.0), fund("Debt B", "Debt", 50.0, 11.0), fund("Index", "Equity", 1.0, 9.0))
        val choices = ExchangeItem(categories = listOf("Debt", "Hybrid"), sort = SelectedSort(SortItem.GAIN, SortItem.DESCENDING))

        // funds takes the holdings, the tab currently picked (Debt) and the choices, and returns
        // the tab's data together with the tab list.
        val (data, tabs) = MutualFundPresenter.funds(funds, MutualFundItem("Debt", 2), choices)

        // Only the chosen categories get tabs, so the Equity fund is counted nowhere and All is 2
        // + 1 = 3.
        assertEquals(listOf(MutualFundItem("All", 3), MutualFundItem("Debt", 2), MutualFundItem("Hybrid", 1)), tabs)
        // Only the Debt tab's funds are listed, sorted by gain from high to low.
        assertEquals(listOf("Debt B", "Debt A"), data.holdings.map { it.name })
    }

    @Test
    fun sortIdsWithoutTheChosenSortDropIt() {
        val input = SortFilterInput()
        input.selectSort(SelectedSort(SortItem.NAME, SortItem.DESCENDING))
        input.setSortIds(listOf(SortItem.GAIN))
        // The chosen NAME sort is not among the ids allowed afterwards, so toExchangeItem yields
        // no sort.
        assertNull(input.toExchangeItem().sort)
    }
}
