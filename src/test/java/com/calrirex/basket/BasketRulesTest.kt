/*
 * Calls BasketPresenter's companion rules directly. buyStep maps a unit count, the basket value,
 * the ledger balance and the restricted and surveillance flags to one BuyStep, and basketValue
 * totals the legs for a unit count.
 */
package com.calrirex.basket

import basket.BasketItem
import basket.BasketPresenter.BuyStep
import basket.BasketPresenter.Companion.basketValue
import basket.BasketPresenter.Companion.buyStep
import basketmodel.BasketLeg
import basketmodel.LegUiModel
import com.calrirex.mobile.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The curated basket's buy rules: 1 to 999 units, a value within the ledger, surveillance confirmed. */
@RunWith(AppTestRunner::class)
class BasketRulesTest {

    @Test
    fun aQuantityWithinTheLedgerIsBought() {
        // 999 units at a value equal to the ledger still places the order, so both limits include
        // their bound.
        assertEquals(BuyStep.PLACE, buyStep(999, 5000f, 5000.0, restricted = false, surveillance = false))
    }

    @Test
    fun noQuantityOrZeroAsksForOne() {
        // A missing count and a count of zero both ask for a quantity.
        assertEquals(BuyStep.ENTER_QUANTITY, buyStep(null, 0f, 5000.0, restricted = false, surveillance = false))
        assertEquals(BuyStep.ENTER_QUANTITY, buyStep(0, 0f, 5000.0, restricted = false, surveillance = false))
    }

    @Test
    fun moreThan999UnitsAreRefused() {
        // The ledger is set far above the value, so only the 999-unit cap can refuse this order.
        assertEquals(BuyStep.TOO_MANY, buyStep(1000, 100f, 1.0e9, restricted = false, surveillance = false))
    }

    @Test
    fun aRestrictedAccountCannotBuy() {
        assertEquals(BuyStep.RESTRICTED, buyStep(1, 100f, 5000.0, restricted = true, surveillance = false))
    }

    @Test
    fun aValueAboveTheLedgerOffersToAddFunds() {
        // Surveillance is also on here, yet ADD_FUNDS is returned, so the funds check wins over
        // the surveillance confirmation.
        assertEquals(BuyStep.ADD_FUNDS, buyStep(1, 7500f, 5000.0, restricted = false, surveillance = true))
    }

    @Test
    fun scripsUnderSurveillanceAreConfirmedFirst() {
        assertEquals(BuyStep.SURVEILLANCE, buyStep(1, 100f, 5000.0, restricted = false, surveillance = true))
    }

    @Test
    fun theValueIsEachScripsLastPriceTimesItsQuantityTimesTheUnits() {
        val items = listOf(leg(1594, 2, 1500.0), leg(11536, 1, 3400.0)).map { BasketItem(LegUiModel(it)) }
        // (1500 × 2 + 3400 × 1) = 6400 per unit, and 6400 × 2 units = 12800.
        assertEquals(12800f, basketValue(items, 2), 0.001f)
    }

    /**
     * Both price fields get the same value, so the sum is the same whichever field basketValue
     * reads.
     */
    private fun leg(scripCode: Int, quantity: Int, price: Double) =
        BasketLeg(0, scripCode, "S$scripCode", quantity, price, price, false, "", "")
}
