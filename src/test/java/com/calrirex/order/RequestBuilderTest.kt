/*
 * Each test builds a Request through builder(), which always sets the from and page-source values,
 * and checks which fields build() keeps, drops or rejects. One test also writes the built request
 * to a Parcel and reads it back with Request.createFromParcel. assertThrows checks the exact
 * exception class and the message that build() throws.
 */
package com.calrirex.order

import android.os.Parcel
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.placeordercore.shared.Request
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner

/** The order request's rules as Request.Builder builds it. */
@RunWith(AppTestRunner::class)
class RequestBuilderTest {

    /**
     * INFY as scrip code 1594 on NSE, the scrip passed to the builder in these tests.
     */
    private val infy = EquityScrip(1594, Exchange.NSE, "INFY", 1, 10000, BigDecimal("0.05"), OptionType.XX)

    private fun builder() = Request.Builder().setFrom("quote").setCleverTapPageSource("quote")

    @Test
    fun aSymbolWinsOverTheScripAndTakesTheDefaultExchange() {
        val request = builder().setSymbol("INFY").setScrip(infy).build()
        // With a symbol set, the scrip is dropped, the code becomes -1 and the exchange falls back
        // to NSE's code.
        assertNull(request.scrip)
        assertEquals(-1, request.scripCode)
        assertEquals(Exchange.NSE.code, request.exchangeCode)
    }

    @Test
    fun rawCodesAreUsedOnlyWithoutSymbolAndScrip() {
        assertEquals(500325, builder().setExchangeAndScripCode(Exchange.BSE.code, 500325).build().scripCode)
        // With no symbol, scrip or raw codes, build() throws with "scripCode is not set".
        assertThrows<IllegalArgumentException>("scripCode is not set") { builder().build() }
    }

    @Test
    fun actionAndProductDropTypeAndLifeAndNeedAQuantityUnlessMarketable() {
        val request = builder().setScrip(infy).setOrderType(OrderType.LIMIT).setOrderLife(OrderLife.IOC)
            .setActionAndProduct(OrderAction.SELL, ProductType.INTRADAY, 5, false).build()
        assertEquals("Sell", request.actionName)
        assertEquals(ProductType.INTRADAY.id, request.productId)
        // setActionAndProduct leaves the LIMIT type and IOC life that were set before it unset.
        assertNull(request.orderTypeCode)
        assertNull(request.orderLifeCode)
        // With the last argument true, a quantity of 0 is built as 0; with false, the same 0 fails
        // the requirement below.
        assertEquals(0, builder().setScrip(infy).setActionAndProduct(OrderAction.BUY, ProductType.DELIVERY, 0, true).build().quantity)
        assertThrows<IllegalArgumentException>("Failed requirement.") {
            builder().setScrip(infy).setActionAndProduct(OrderAction.BUY, ProductType.DELIVERY, 0, false).build()
        }
    }

    @Test
    fun afterMarketClearsSideSizeAndTypeButAParcelKeepsTheRest() {
        val request = builder().setScrip(infy).setAction(OrderAction.BUY).setOrderType(OrderType.MARKET)
            .setLimitPrice(1490.5f).setAfterMarket(10).build()
        // setAfterMarket(10) clears side, quantity and order type, even though they were set
        // before it.
        assertNull(request.actionName)
        assertNull(request.quantity)
        assertNull(request.orderTypeCode)

        val parcel = Parcel.obtain().apply { request.writeToParcel(this, 0); setDataPosition(0) }
        val copy = Request.createFromParcel(parcel)
        assertEquals(infy, copy.scrip)
        assertEquals(1490.5f, copy.limitPrice)
        // After the round trip, the cleared quantity reads as 0 rather than null, while the scrip,
        // limit price and after-market flag come back as set.
        assertEquals(0, copy.quantity)
        assertEquals(true, copy.isAfterMarket)
    }

    private inline fun <reified T : Throwable> assertThrows(message: String, block: () -> Unit) {
        // A block that throws nothing leaves thrown null, so the class comparison fails; a
        // subclass fails too, because the classes are compared exactly.
        val thrown = runCatching(block).exceptionOrNull()
        assertEquals(T::class.java, thrown?.javaClass)
        assertEquals(message, thrown?.message)
    }
}
