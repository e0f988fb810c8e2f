/*
 * Unit checks of the trade detail's logic, built on one fixed two-leg NIFTY spread. They cover
 * TradeDetailMapper's leg rows, the exit legs of ExitSummary, and InstrumentManager's handling of
 * live quotes. They also cover FilterFactory's input filters with PnlFormatter,
 * StatusHelper.isExpired, and the server's checks on trade parameters. The server is started
 * through StubServer.start when the instance is built and stopped after each test. In the spread,
 * the bought leg 1 went from 100 to 120 and the sold leg 2 from 40 to 50, each with a last field
 * of 50.
 */
package com.calrirex.insta

import a40.StrategyInfo
import android.text.SpannedString
import b40.StrategyTradeStatus
import com.calrirex.mobile.AppTestRunner
import com.calrirex.trading.core.trade.Exchange
import dz.QuoteKey
import e40.StrategyDetails
import f60.TradeDetailMapper
import h40.StatusHelper
import hn0.InputFormat
import l40.ExitSummary
import legs.StrategyLegUiMapper
import m60.PnlFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import p50.FilterFactory
import streaming.CommodityResponse
import streaming.Quote
import stubserver.StubServer
import v50.InstrumentManager

/** The rules a trade's detail rests on: leg P&L and spreads, the exit orders, live prices, the parameter fields and the stand-in's checks. */
@RunWith(AppTestRunner::class)
class TradeDetailRulesTest {

    private val server = StubServer.start()

    @After
    fun tearDown() = server.stop()

    private fun info(status: String = "OPEN", mode: String = "LIVE", active: Boolean = true) = StrategyInfo(
        "T9", "Bull Call Spread", 26000, 0, status, mode, active, "17 Dec 2026", "Bullish", 1, 50, 5000.0, 0.0, null, null
    )

    private fun leg(action: String, scripCode: Int, entry: Float, now: Float) =
        StrategyDetails.Leg("NIFTY $scripCode CE", 2, scripCode, action, "CE", 22000.0, entry, null, now, 50)

    private val spread = StrategyDetails(info(), "NIFTY", 22500.0, 21500.0, 22000.0, listOf(leg("BUY", 1, 100f, 120f), leg("SELL", 2, 40f, 50f)))

    @Test
    fun legRowsTellEachLegsPnlAndTheEntryAndCurrentSpread() {
        val rows = TradeDetailMapper.toLegRows(spread, 70.0, spread.legs[0].scripInfo())
        assertEquals(listOf("BUY NIFTY 1 CE", "SELL NIFTY 2 CE", "Entry Spread", "Current Spread"), rows.map { it.label })
        // The bought leg gains (120 − 100) × 50 = 1000; the sold leg loses (40 − 50) × 50 = −500.
        assertEquals(1000.0, rows[0].pnl!!, 0.001)
        assertEquals(-500.0, rows[1].pnl!!, 0.001)
        // The entry spread is 100 − 40 = 60. The current spread shows the 70 passed in, and that
        // row carries no P&L.
        assertEquals("60.00", rows[2].value)
        assertEquals("70.00", rows[3].value)
        assertNull(rows[3].pnl)
    }

    @Test
    fun anExitTurnsEachLegTheOtherWayAndAnInactiveTradeHasNothingToClose() {
        // Exit legs turn each action around, BUY to SELL and SELL to BUY; with the third argument
        // false there are none.
        assertEquals(listOf("SELL", "BUY"), ExitSummary(spread.legs, "NIFTY", true, false, StrategyInfo.Mode.LIVE).exitLegs().map { it.action })
        assertTrue(ExitSummary(spread.legs, "NIFTY", false, false, StrategyInfo.Mode.LIVE).exitLegs().isEmpty())
    }

    @Test
    fun livePricesMoveTheLegsSpreadAndTheUnderlyingAgainstItsClose() {
        val manager = InstrumentManager(StrategyLegUiMapper())
        manager.bindInstruments(spread, e40.TextColors(0, 0), 0, StrategyTradeStatus.OPEN)
        // Before any quote the spread is built from the legs' current prices, 120 − 50 = 70.
        assertEquals(70.0, manager.getLtp()!!, 0.001)
        manager.bindLegPrice(CommodityResponse(QuoteKey(2, 1), Quote(130.0, 100.0, 30.0, 30.0)), 26000, 0) { }
        // A quote keyed to leg 1's scrip code moves that leg to 130, so the spread becomes 130 −
        // 50 = 80.
        assertEquals(80.0, manager.getLtp()!!, 0.001)
        var header: Triple<Double?, Boolean, Double>? = null
        // A quote keyed to 26000, the code passed to bindLegPrice, goes to the header callback
        // instead of a leg.
        manager.bindLegPrice(CommodityResponse(QuoteKey(0, 26000), Quote(21780.0, 22000.0, -220.0, -1.0)), 26000, 0) { header = it }
        assertEquals(21780.0, header!!.first!!, 0.001)
        assertTrue(header!!.second)
        // The header receives the price 21780 and the quote's last value −1.0, with its flag true
        // for this quote below 22000.
        assertEquals(-1.0, header!!.third, 0.001)
    }

    @Test
    fun parameterFieldsTakeTheirFormatsDecimalsAndASignOnlyForASpread() {
        // An Android InputFilter returns null to accept the typed text unchanged, so accepts means
        // the first filter of the pair's second list lets it through.
        fun accepts(isMultiLeg: Boolean, format: InputFormat, typed: String) =
            FilterFactory.createFilters(isMultiLeg, format).second[0].filter(typed, 0, typed.length, SpannedString(""), 0, 0) == null
        // NUMBER allows two decimals and CURRENCY at least four. A minus sign is accepted only
        // when the multi-leg flag is set.
        assertTrue(accepts(false, InputFormat.NUMBER, "12.34"))
        assertFalse(accepts(false, InputFormat.NUMBER, "12.345"))
        assertTrue(accepts(false, InputFormat.CURRENCY, "82.1234"))
        assertFalse(accepts(false, InputFormat.NUMBER, "-5"))
        assertTrue(accepts(true, InputFormat.NUMBER, "-5"))
        assertEquals("₹1,250.5000", PnlFormatter.formatAmount(1250.5f, InputFormat.CURRENCY))
        assertEquals("82.1234", PnlFormatter.formatRate(82.1234, Exchange.NSECD))
    }

    @Test
    fun onlyAClosedPaperTradeHasExpired() {
        // isExpired is true only for a PAPER trade that is CLOSED, among these three cases.
        assertTrue(StatusHelper.isExpired(StrategyInfo.Mode.PAPER, StrategyTradeStatus.CLOSED))
        assertFalse(StatusHelper.isExpired(StrategyInfo.Mode.LIVE, StrategyTradeStatus.CLOSED))
        assertFalse(StatusHelper.isExpired(StrategyInfo.Mode.PAPER, StrategyTradeStatus.PENDING))
    }

    /**
     * Keeps only the answer's text and drops the status code, since the checks below match on the
     * body.
     */
    private fun post(path: String, body: String): String = server.post(path, body).second

    @Test
    fun theStandInRefusesParametersWithoutBothPricesOrWithTheStopLossAtTheTargetAndOnAClosedTrade() {
        // Placing strategy 1 creates the open trade whose id the parameter requests below use.
        post("insta/place", """{"strategyId": 1, "lots": 1}""")
        val id = server.trades("open")[0].asJsonObject.get("tradeId").asString
        // A target without a stop loss is answered with placed false, and a stop loss equal to the
        // target with a "must differ" message.
        assertTrue(post("insta/tradeparams", """{"tradeId": "$id", "targetPrice": 90}""").contains("\"placed\":false"))
        assertTrue(post("insta/tradeparams", """{"tradeId": "$id", "targetPrice": 90, "slPrice": 90}""").contains("must differ"))
        post("insta/exit", """{"tradeId": "$id"}""")
        // Once the trade is exited, a parameter request for it answers "No such", and the trade
        // reads as CLOSED.
        assertTrue(post("insta/tradeparams", """{"tradeId": "$id", "targetPrice": 90, "slPrice": 10}""").contains("No such"))
        assertEquals("CLOSED", server.ask("insta/trade?tradeId=$id").asJsonObject.getAsJsonObject("info").get("tradeStatus").asString)
    }
}
