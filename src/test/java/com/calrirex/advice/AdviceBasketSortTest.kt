package com.calrirex.advice

import basket.BasketEntry
import com.calrirex.mobile.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import sort.SortPresenter
import sortmodel.SortSectionModel

/** The advice baskets' sort rule: the option's key picks the figure, its descending label reverses, an unknown key keeps the server's order. */
@RunWith(AppTestRunner::class)
class AdviceBasketSortTest {

    private val baskets = listOf(
        BasketEntry(1, "IT Leaders", "", 5600.0, 18.4),
        BasketEntry(2, "Energy Giants", "", 8900.0, 24.1),
        BasketEntry(3, "banking Bluechips", "", 3200.0, 12.7)
    )

    private fun ids(key: String, label: String) = SortPresenter.order(baskets, SortSectionModel(key, label)).map { it.id }

    @Test
    fun theChosenOptionAndOrderDecideTheBasketsOrder() {
        assertEquals(listOf(3, 1, 2), ids("Min Inv Amt", "Low - High"))
        assertEquals(listOf(2, 1, 3), ids("Returns", "High - Low"))
        assertEquals(listOf(3, 2, 1), ids("Name", "A - Z"))
        assertEquals(listOf(1, 2, 3), ids("Returns High", "High"))
    }
}
