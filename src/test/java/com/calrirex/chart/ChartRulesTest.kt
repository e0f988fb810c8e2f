package com.calrirex.chart

import android.content.Intent
import android.widget.Button
import chartui.ChartAction
import chartui.ChartPresenter
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.chart.ChartActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.logInCustomer
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import java.io.InvalidObjectException
import java.math.BigDecimal
import navigation.ChartNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import uimodel.UiModel

/** The rules the chart's bridge and order steps rest on: what the page's orders may name, and the short-sell notice. */
@RunWith(AppTestRunner::class)
class ChartRulesTest {

    private val server = startStandIn()
    /**
     * The scrip toOrder checks against: NSE 11536, the same scrip as the chart's extras and
     * pageOrder's token.
     */
    private val tcs = EquityScrip(11536, Exchange.NSE, "TCS", 1, 10000, BigDecimal("0.05"), OptionType.XX)

    @After
    fun tearDown() = server.stop()

    private fun chart(): ChartActivity {
        server.holdCustomerSession()
        logInCustomer()
        val app = RuntimeEnvironment.getApplication()
        // The chart opens on exchange code 0 and scrip 11536, the same scrip as tcs.
        return Robolectric.buildActivity(
            ChartActivity::class.java,
            Intent(app, ChartActivity::class.java).putExtra(ChartNavigator.ARG_EXCHANGE_CODE, 0).putExtra(ChartNavigator.ARG_SCRIP_CODE, 11536)
        ).setup().get()
    }

    @Test
    fun aProductNoProductGoesByIsRefusedAtTheBridge() {
        // "Gold" matches no product, and the bridge lets the exception escape instead of turning
        // it into an error state.
        assertThrows(NoSuchElementException::class.java) { chart().callPlaceOrder(pageOrder("Buy", product = "Gold")) }
    }

    @Test
    fun anOrderForAnotherExchangeThanTheChartsFails() {
        val order = chart().presenter.toOrder(ChartAction.PlaceOrder(pageOrder("Buy", exch = "BSE"), orderCategory = 2), tcs)
        // The cast fails the test if toOrder returns anything other than an error.
        assertTrue((order as UiModel.Error).cause is IllegalArgumentException)
    }

    @Test
    fun aValidityThePageDoesNotKnowFails() {
        val order = chart().presenter.toOrder(ChartAction.PlaceOrder(pageOrder("Buy", validity = "GTC"), orderCategory = 2), tcs)
        assertTrue((order as UiModel.Error).cause is InvalidObjectException)
    }

    @Test
    fun aDeliverySellWaitsOnTheShortSellNoticeUntilItIsNotWantedAgain() {
        val chart = chart()
        val sells = { server.orderState.orders("C001").count { it.scripCode == 11536 && !it.isBuy } }
        val before = sells()
        chart.callPlaceOrder(pageOrder("Sell"))
        // waitUntil polls until the notice with its button is showing.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.btnDoNotShowAgain) != null }
        assertEquals(before, sells())
        // Tapping the button both sends the held sell and stores the preference checked below.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnDoNotShowAgain).performClick()
        waitUntil { sells() == before + 1 }

        // A fresh delivery sell no longer needs consent once the flag is stored.
        val order = (chart.presenter.toOrder(ChartAction.PlaceOrder(pageOrder("Sell"), orderCategory = 2), tcs) as UiModel.Success).data
        assertFalse(chart.presenter.needsShortSellConsent(order))
        assertTrue(chart.preferences.getBoolean(ChartPresenter.SHORT_SELL_NOT_AGAIN, false))
    }
}
