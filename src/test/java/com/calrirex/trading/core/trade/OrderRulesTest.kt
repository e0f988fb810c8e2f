/*
 * Checks the price and size factories and the parsing of order kinds from their codes.
 * OrderPriceFactory takes a multiplier and a tick: get turns price text into whole units and
 * throws for off-tick or unparsable text, while validatePrice returns false. OrderSizeFactory ties
 * lots to quantity through a lot size of 50 and refuses sizes that are not positive or not whole
 * lots. Option Plus legs are built from an action, a leg number and an id, and write remarks that
 * parse back into the same leg.
 */
package com.calrirex.trading.core.trade

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class OrderRulesTest {
    // Equity: 5 paise ticks, prices sent in paise. Currency: quarter-paisa ticks, 4 decimals.
    private val equity = OrderPriceFactory(BigDecimal("100"), BigDecimal("0.05"))
    private val currency = OrderPriceFactory(BigDecimal("10000"), BigDecimal("0.0025"))
    private val sizes = OrderSizeFactory(50)

    @Test
    fun priceOnTheTickIsAccepted() {
        // 101.25 times 100 is 10125 (2025 ticks of 0.05); 82.2525 times 10000 is 822525 (32901
        // ticks of 0.0025).
        assertEquals(10125, equity.get("101.25").intValue())
        assertEquals(822525, currency.get("82.2525").intValue())
        // The trailing zero in 101.250 does not matter; only the value must fall on a tick.
        assertTrue(equity.validatePrice(BigDecimal("101.250")))
    }

    @Test
    fun priceOffTheTickIsRejected() {
        // 101.23 falls between 101.20 and 101.25, and 82.2510 falls between 82.2500 and 82.2525,
        // so both are off their ticks.
        assertFalse(equity.validatePrice(BigDecimal("101.23")))
        assertThrows(IllegalArgumentException::class.java) { equity.get("101.23") }
        assertThrows(IllegalArgumentException::class.java) { currency.get("82.2510") }
        assertThrows(NumberFormatException::class.java) { equity.get("12,50") }
    }

    @Test
    fun sizeInLotsOrQuantity() {
        val lots = sizes.fromLots(3)
        // 3 lots times 50 is 150; decrementQuantity takes 150 down by one lot, to 100.
        assertEquals(150, lots.quantity)
        assertEquals(3, sizes.fromQuantity(150).lots)
        assertEquals(4, lots.incrementLots().lots)
        assertEquals(100, sizes.fromQuantity(150).decrementQuantity().quantity)
    }

    @Test
    fun sizeMustBePositiveAndWholeLots() {
        listOf<() -> Any?>(
            { sizes.fromLots(0) },
            { sizes.fromQuantity(-50) },
            { sizes.fromQuantity(75) },
            { sizes.fromLots(1).decrementLots() },
            { sizes.fromQuantityOrNull(75) },
        ).forEach { block -> assertThrows(IllegalArgumentException::class.java) { block() } }
        assertNull(sizes.fromLotsOrNull(0))
        assertNull(sizes.fromQuantityOrNull(-50))
        // With a lot size of 0, fromQuantity throws ArithmeticException, the exception for integer
        // division by zero.
        assertThrows(ArithmeticException::class.java) { OrderSizeFactory(0).fromQuantity(10) }
    }

    @Test
    fun orderKindsFromTheirCodes() {
        // The char code 'p' maps to STOP_LOSS, and "ioc" is matched for IOC; the text "stoploss",
        // the number 3 and the char 'd' are refused.
        assertEquals(OrderType.STOP_LOSS, OrderType.getOrderType('p'))
        assertEquals(ProductType.MARGIN_PLUS, ProductType.getInstance("Margin+ 5x"))
        assertEquals(OrderLife.IOC, OrderLife.getInstance("ioc"))
        assertThrows(IllegalArgumentException::class.java) { OrderType.getOrderType("stoploss") }
        assertThrows(NoSuchElementException::class.java) { ProductType.getInstance(3) }
        assertThrows(NoSuchElementException::class.java) { OrderLife.getInstance('d') }
    }

    @Test
    fun optionPlusLegs() {
        val stopLoss = OptionPlusType.getInstance(OrderAction.SELL, 2, "X9")
        assertTrue(stopLoss.isSellOrder && stopLoss.isStopLossOrder)
        // A sell stop-loss leg 2 writes "EPOrd2|C1|X9", and with an empty id the remarks are just
        // "EPOrd3", with no separators.
        assertEquals("EPOrd2|C1|X9", stopLoss.remarks("C1"))
        assertEquals("EPOrd3", OptionPlusType.getInstance(OrderAction.SELL, 3, "").remarks("C1"))
        // A buy leg 4 is refused, and so are blank remarks.
        assertThrows(IllegalArgumentException::class.java) { OptionPlusType.getInstance(OrderAction.BUY, 4, "") }
        assertThrows(IllegalArgumentException::class.java) { OptionPlusType.getInstance(" ") }
    }

    @Test
    fun optionPlusRemarksReadBackAsTheirLeg() {
        val stopLoss = OptionPlusType.getInstance(OrderAction.SELL, 2, "X9")
        // Parsing a leg's remarks gives back an equal leg, and "BPOrd1" reads as BPOrder 1 with an
        // empty id.
        assertEquals(stopLoss, OptionPlusType.getInstance(stopLoss.remarks("C1")))
        assertEquals(OptionPlusType.BPOrder(1, ""), OptionPlusType.getInstance("BPOrd1"))
    }
}
