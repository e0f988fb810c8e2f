/*
 * Reads a chart order through Gson and ChartOrderTypeToken from a fixed JSON template whose
 * exchange, segment, action, order type and validity each test may change. It then checks how
 * ChartOrder maps those strings to trading enums. The mapping methods throw InvalidObjectException
 * for an unknown order type, validity or exchange and segment pair, and lookupProductCode throws
 * IllegalArgumentException for an unknown code. The last test writes an order into a Parcel,
 * rewinds it and reads it back through CREATOR.
 */
package com.calrirex.quote

import android.os.Parcel
import com.calrirex.mobile.chart.ChartOrder
import com.calrirex.mobile.chart.ChartOrderTypeToken
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import trading.Exchange
import trading.OrderAction
import trading.OrderLifeType
import trading.OrderType
import trading.ProductType
import java.io.InvalidObjectException

/** The chart page sends its orders as JSON; these are the rules that read them. */
@RunWith(AppTestRunner::class)
class ChartOrderTest {

    /**
     * Every field is a JSON string, quantity and price included; the defaults give an NSE
     * derivatives market buy that is immediate-or-cancel.
     */
    private fun order(exch: String = "nse", seg: String = "d", action: String = "BUY", ordtype: String = "MKT", validity: String = "ioc"): ChartOrder =
        Gson().fromJson(
            """{"action":"$action","dqty":"0","exch":"$exch","inst":"FUTSTK","ordtype":"$ordtype","price":"2460.5",
               "product":"2","qty":"250","seg":"$seg","sl":"0","token":"35001","validity":"$validity"}""",
            ChartOrderTypeToken().type
        )

    @Test
    fun pageJsonReadsIntoTradingTerms() {
        val order = order()
        // Lowercase nse with segment d maps to NSE derivatives, while uppercase NCDEX is read
        // below, so the exchange is not matched by exact case.
        assertEquals(Exchange.NSE_DERIVATIVES, order.toExchangeSegment())
        assertEquals(OrderAction.BUY, order.getTransactionType())
        assertEquals(OrderType.MARKET, order.getOrderType())
        assertEquals(OrderLifeType.IOC, order.getOrderValidity())
        assertEquals("250", order.qty)
        // Product code 2 maps to DELIVERY.
        assertEquals(ProductType.DELIVERY, order.lookupProductCode(order.product.toInt()))
    }

    @Test
    fun exchangeNeedsItsOwnSegment() {
        assertEquals(Exchange.NCDEX_COMMODITY, order(exch = "NCDEX", seg = "M").toExchangeSegment())
        // NCDEX with segment E has no mapping, so it throws.
        assertThrows(InvalidObjectException::class.java) { order(exch = "NCDEX", seg = "E").toExchangeSegment() }
    }

    @Test
    fun anyActionButBuyIsASell() {
        // short is neither BUY nor a sell word, yet it maps to SELL.
        assertEquals(OrderAction.SELL, order(action = "short").getTransactionType())
    }

    @Test
    fun unknownOrderTypeAndValidityThrow() {
        // The short code sl maps to STOP_LOSS, while the long name MARKET is refused.
        assertEquals(OrderType.STOP_LOSS, order(ordtype = "sl").getOrderType())
        assertThrows(InvalidObjectException::class.java) { order(ordtype = "MARKET").getOrderType() }
        assertThrows(InvalidObjectException::class.java) { order(validity = "GTC").getOrderValidity() }
    }

    @Test
    fun unknownProductCodeThrows() {
        assertThrows(IllegalArgumentException::class.java) { order().lookupProductCode(32) }
    }

    @Test
    fun parcelGivesTheSameOrderBack() {
        val parcel = Parcel.obtain()
        order().writeToParcel(parcel, 0)
        // The position is rewound to 0 so that the read starts at the written data.
        parcel.setDataPosition(0)
        // The check relies on ChartOrder's equals: the order read back must equal a freshly built
        // default order.
        assertEquals(order(), ChartOrder.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
