/*
 * Checks the checks the order form runs, from the user's own saved settings, before its preview
 * opens. The settings are saved through the app's SettingsApi on the stub server, then the
 * RELIANCE form is placed. The max-quantity nudge comes first, the best-price dialog next, and the
 * preview last. The extension getters find the nudge and best-price dialogs among the form
 * fragment's children, and the preview among the activity's fragments. The last two tests call
 * PlaceOrderFragment's functions directly and need no server.
 */
package com.calrirex.order

import android.preference.PreferenceManager
import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.scrip.FuturesScrip
import com.calrirex.mobile.placeorder.placeorder.PlaceOrderFragment
import com.calrirex.mobile.placeorder.placeorder.maxquanitynudge.MaxOrderQuanitiyNudgeDialog
import com.calrirex.mobile.placeorder.placeorder.view.OrderDetailsView
import com.calrirex.mobile.placeorder.placeorderPreview.PlaceOrderPreviewFragment
import com.calrirex.mobile.placeorder.util.BestPriceDialog
import com.calrirex.mobile.settings.SettingsApi
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.google.gson.Gson
import com.google.gson.JsonParser
import di.NetworkModule
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import preview.OrderInput
import settings.AppSettings
import trading.OrderLifeType
import user.UserPermissions

/** The questions the order form asks from the user's own settings before its preview: the max-quantity nudge and the best price. */
@RunWith(AppTestRunner::class)
class OrderFormDialogsTest {

    private val reliance = EquityScrip(2885, Exchange.NSE, "RELIANCE", 1, 10000, BigDecimal("0.05"), OptionType.XX)

    /**
     * This fragment tag matches the "placeOrder" pageId that openForm passes.
     */
    private val MOSLCommonActivity.form get() = supportFragmentManager.findFragmentByTag("placeOrder") as PlaceOrderFragment
    private val MOSLCommonActivity.nudge get() = form.childFragmentManager.fragments.filterIsInstance<MaxOrderQuanitiyNudgeDialog>().firstOrNull()
    private val MOSLCommonActivity.bestPrice get() = form.childFragmentManager.fragments.filterIsInstance<BestPriceDialog>().firstOrNull()
    /**
     * The preview counts as shown only once its view exists, not merely once it is added.
     */
    private val MOSLCommonActivity.previewShown get() = supportFragmentManager.fragments.any { it is PlaceOrderPreviewFragment && it.view != null }

    /** Fills in 10 shares at 2460, places them and waits for the max-quantity nudge. */
    private fun MOSLCommonActivity.placeTen(): MaxOrderQuanitiyNudgeDialog {
        findViewById<OrderDetailsView>(R.id.order_details).binding.layoutQty.tvQty.setText("10")
        findViewById<OrderDetailsView>(R.id.order_details).getInputField(1)!!.setText("2460")
        findViewById<Button>(R.id.btn_place).performClick()
        // The nudge is attached before its view, so the test waits for the view.
        waitUntil { nudge?.view != null }
        return nudge!!
    }

    @Test
    fun aBuyAboveTheUsersMaxQuantityIsNudgedThenOfferedTheCheaperExchangeAndPreviewed() {
        // There is no setUp in this class, so the server is started here and stopped in finally.
        val server = startStandIn()
        try {
            logInAs("C003", "st-c003")
            val config = AppSettings(app, PreferenceManager.getDefaultSharedPreferences(app))
            val api = NetworkModule.retrofit(NetworkModule.okHttpClient(config), Gson(), config).create(SettingsApi::class.java)
            // Saving a copy of C003's current settings with a max of 5 makes an order of ten
            // shares trip the nudge, and turns the best-price check on.
            api.save("C003", api.settings("C003").blockingFirst().settings!!.copy(quantityCash = 5, bestPrices = true)).blockingFirst()
            val page = openForm(reliance)

            val nudge = page.placeTen()
            assertTrue(nudge.binding.tvMessage.text.contains("(5)"))
            nudge.binding.btnNo.performClick()
            waitUntil { page.nudge == null }
            // No closes the nudge and stops there: no best price and no preview.
            assertTrue(page.bestPrice == null && !page.previewShown)

            // Live prices move each tick and BSE is the cheaper on most ticks: place until one finds it so.
            var asked: BestPriceDialog? = null
            // Each try answers Yes to a fresh nudge. If the preview opened instead of the
            // best-price dialog, popping the back stack returns to the form for another try.
            repeat(10) {
                if (asked != null) return@repeat
                page.placeTen().binding.btnYes.performClick()
                waitUntil { page.bestPrice?.dialog?.isShowing == true || page.previewShown }
                asked = page.bestPrice
                if (asked == null) page.supportFragmentManager.popBackStackImmediate()
            }
            // If none of the ten tries offered BSE, asked is still null here and the test fails.
            val dialog = asked!!.binding
            assertEquals(listOf("BSE:", "NSE:"), listOf(dialog.priceLabel.text.toString(), dialog.secondPriceLabel.text.toString()))
            assertTrue(dialog.priceValue.text.toString().toDouble() < dialog.secondPriceValue.text.toString().toDouble())
            dialog.btnBspYes.performClick()

            waitUntil { page.previewShown }
            assertEquals("RELIANCE", page.findViewById<TextView>(R.id.tv_trade_symbol).text.toString())
            // Yes sends the order to BSE, as BSE's RELIANCE.
            val preview = page.supportFragmentManager.fragments.filterIsInstance<PlaceOrderPreviewFragment>().single()
            val scrip = OrderInput.fromArgs(preview.requireArguments()).details.placeOrderData.scrip
            // 500325 is the BSE code the preview's order carries.
            assertEquals(listOf(Exchange.BSE, 500325), listOf(scrip.exchange, scrip.code))
        } finally {
            server.stop()
        }
    }

    @Test
    fun theOtherExchangeIsOfferedOnlyWhenItsPriceIsBetterForTheOrdersSide() {
        val quotes = JsonParser.parseString(
            """{"name": "Reliance Industries Ltd", "exchanges": [
                {"exchangeCode": 1, "lastPrice": 2449.6, "change": -0.9, "changePercent": -0.04},
                {"exchangeCode": 0, "lastPrice": 2450.75, "change": -0.25, "changePercent": -0.01}]}"""
        ).asJsonObject

        // For a buy, the 2449.6 quote under exchangeCode 1 is lower than 2450.75 under 0, so an
        // offer is made. It keeps exchange 0 in its info, and the change -0.9 is formatted as
        // "-0.90".
        val buy = PlaceOrderFragment.bestPrice(reliance, OrderAction.BUY, quotes)!!

        assertEquals(listOf(0, 2450.75, 2449.6, "-0.90"), listOf(buy.info.exchange, buy.nseResponse.value, buy.bseResponse.value, buy.bseResponse.firstValue))
        // For a sell, the lower price elsewhere is worse, so nothing is offered and the result is
        // null.
        assertNull(PlaceOrderFragment.bestPrice(reliance, OrderAction.SELL, quotes))
    }

    @Test
    fun theMaxQuantityIsTheSettingOfTheScripsSegment() {
        val settings = UserPermissions(5, 7, 1, 1, 1.0, OrderLifeType.DAY, null, null, false, false, false, false, false, false)
        val future = FuturesScrip(35001, Exchange.NSEFO, "RELIANCE", 250, 10, BigDecimal("0.05"), "FUTSTK", ExpiryDate.init(2_000_000_000))

        // The equity scrip takes the first setting, 5; the NSEFO future takes the second, 7.
        assertEquals(listOf(5, 7), listOf(PlaceOrderFragment.maxQuantity(settings, reliance), PlaceOrderFragment.maxQuantity(settings, future)))
    }
}
