/*
 * Checks PlaceOrderPreviewPresenter.slices without the UI. lots(count) builds a NIFTY futures buy
 * of count lots of 50 at a limit of 22000. Each test passes a maximum of 10 lots in shares, 10 ×
 * 50 = 500.
 */
package com.calrirex.order

import com.calrirex.mobile.data.scrip.FuturesScrip
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import preview.PlaceOrderPreviewPresenter

/** How the preview cuts an order above the exchange's largest into slices. */
@RunWith(AppTestRunner::class)
class OrderSlicesTest {

    /**
     * All orders share one scrip, price and side; only the lot count varies.
     */
    private fun lots(count: Int) = OrderRequestValues(0, PlaceOrderFormData(
        FuturesScrip(35001, Exchange.NSEFO, "NIFTY", 50, 10, BigDecimal("0.05"), "FUTIDX", ExpiryDate.init(2_000_000_000)),
        OrderAction.BUY, OrderSize.Lots(count, 50), null, 22000f, 0f, OrderType.LIMIT, OrderLife.DAY, 0, ProductType.DELIVERY, false, ""
    ), "placeOrder")

    @Test
    fun slicesAreWholeLotsUpToTheMaximumWithTheRestLast() {
        // 25 lots is 1250 shares; at a maximum of 500 shares per slice this gives 10, 10 and the
        // remaining 5 lots.
        val slices = PlaceOrderPreviewPresenter.slices(lots(25), 10L * 50)

        assertEquals(listOf(10, 10, 5), slices.map { it.placeOrderData.quantity.lots })
        // Every slice keeps the order's limit price.
        assertEquals(listOf(22000f, 22000f, 22000f), slices.map { it.placeOrderData.price })
    }

    @Test
    fun anOrderWithinTheMaximumStaysWhole() {
        // Exactly at the maximum, the result is a single slice equal to the input, compared by
        // OrderRequestValues equality.
        assertEquals(listOf(lots(10)), PlaceOrderPreviewPresenter.slices(lots(10), 10L * 50))
    }
}
