package com.calrirex.mf

import contract.MFQuotePresenter
import org.junit.Assert.assertEquals
import org.junit.Test

/** The quote page's amount: grouping commas are taken, anything else than a number is no amount (0, which the server refuses). */
class MfQuoteAmountTest {

    @Test
    fun readsGroupedAmounts() = assertEquals(12500.5, MFQuotePresenter.amountOf(" 12,500.50 "), 0.0)

    @Test
    fun noNumberIsNoAmount() = assertEquals(0.0, MFQuotePresenter.amountOf("ten"), 0.0)
}
