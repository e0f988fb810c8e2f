/*
 * Builds each order dialog directly, sets its arguments or fields, shows it on a fresh page host
 * and drives its buttons. Results come out through a PublishSubject or callback and are collected
 * into a list for the assertions. show() commits its fragment transaction on the main looper, so
 * tests idle the looper before reading views. Tests whose content comes from the stub server use
 * waitUntil instead. shownAfterTheScreenTurns recreates the host to check that a dialog rebuilds
 * the same content.
 */
package com.calrirex.order

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import ad0.SpanMarginData
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import analytics.CleverTapLogger
import bestprice.BestPriceData
import bestprice.BestPriceEvent
import bestprice.BestPriceResponse
import com.calrirex.mobile.placeorder.depth.AskBidBottomSheet
import com.calrirex.mobile.placeorder.mtfpledgebottomsheet.MTFPledgeDialog
import com.calrirex.mobile.R
import com.calrirex.mobile.placeorder.placeorder.MarketTermsDialog
import com.calrirex.mobile.placeorder.placeorder.SpanMarginDialog
import com.calrirex.mobile.placeorder.placeorder.UpdateBasketGroup
import com.calrirex.mobile.placeorder.util.BestPriceDialog
import com.calrirex.mobile.placeorder.placeorder.brokerage.BrokerageDetailOutput
import com.calrirex.mobile.placeorder.placeorder.brokerage.DisplayBrokerageDialogFragment
import com.calrirex.mobile.placeorder.placeorder.bulkorder.AddBasketDialog
import com.calrirex.mobile.placeorder.placeorder.maxquanitynudge.MaxOrderQuanitiyNudgeDialog
import event.UiEvent
import orderui.MarginStatus
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import zb0.BasketEvent

/** The order screens' dialogs: market depth and brokerage from the stand-in, best price, the max-quantity nudge, the insufficient-margin sheet, and the basket name's rules. */
@RunWith(AppTestRunner::class)
class OrderDialogsTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The server must be up before logInAs, because the silent login goes through it.
        server = startStandIn()
        logInAs("C001", "st-c001")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theBrokerageSheetListsTheChargesAndPassesOnThePlaceButton() {
        // Collects each string the sheet's callback passes on.
        val clicked = mutableListOf<String>()
        val sheet = DisplayBrokerageDialogFragment().apply {
            arguments = bundleOf(DisplayBrokerageDialogFragment.BROKERAGE_DETAIL_ARGS to
                BrokerageDetailOutput(1594, 0, 1, 1, false, true, true, false, 10, 1500.0))
            // These are set before show, so they are in place when the sheet starts.
            placeOrderRepository = orderRepository()
            cleverTapLogger = CleverTapLogger()
            callback = { clicked += it }
        }
        sheet.show(pageHost().supportFragmentManager, "Brokerage")

        // Order value (turnover) and Charges (brokerage, exchange, STT, GST, total): 2 headers and 6 rows.
        waitUntil { sheet.binding.recyclerView.adapter?.itemCount == 8 }
        // With these arguments the sheet offers placing only, not saving.
        assertEquals(View.GONE, sheet.binding.btnSaveOrder.visibility)
        sheet.binding.btnPlaceOrder.performClick()
        // Idling runs any work the click posted before the callback list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("placeOrderClicked"), clicked)
    }

    @Test
    fun aBasketNameNeedsThreeToTenCharactersAndARenameANewName() {
        val events = PublishSubject.create<BasketEvent>()
        val seen = mutableListOf<BasketEvent>()
        // A PublishSubject does not replay, so the subscription is made before the dialog can emit
        // anything.
        events.subscribe { seen += it }
        // Basket 7, currently "IT stocks", is renamed; its id must come back in the event.
        val dialog = AddBasketDialog.newInstance("Update", UpdateBasketGroup(7, "IT stocks", 2)).apply { this.events = events }
        dialog.show(pageHost().supportFragmentManager, "AddBasket")
        shadowOf(Looper.getMainLooper()).idle()

        // " ab " is four characters raw, so the disabled button shows the name is trimmed first,
        // to two characters, below the minimum of three.
        dialog.binding.editText.setText(" ab ")
        assertFalse(dialog.binding.btnCreate.isEnabled)
        // Trimmed, this equals the current name, so the rename shows an error and emits nothing.
        dialog.binding.editText.setText("IT stocks ")
        dialog.binding.btnCreate.performClick()
        assertEquals(View.VISIBLE, dialog.binding.tvError.visibility)
        assertTrue(seen.isEmpty())

        dialog.binding.editText.setText("Banks")
        dialog.binding.btnCreate.performClick()
        // Exactly one UpdateBasket, with the new name and the same id 7.
        assertEquals(listOf("Banks" to 7), seen.map { (it as BasketEvent.UpdateBasket).group.let { g -> g.name to g.id } })
    }

    @Test
    fun theNudgeNamesTheMostAnOrderCarriesAndPassesOnTheAnswer() {
        val answers = PublishSubject.create<UiEvent>()
        val seen = mutableListOf<UiEvent>()
        answers.subscribe { seen += it }
        val nudge = MaxOrderQuanitiyNudgeDialog().apply {
            // The figure passed under this key must appear in the message.
            arguments = bundleOf("maxOrderQuantity" to 1800)
            resultSubject = answers
        }
        nudge.show(pageHost().supportFragmentManager, "Nudge")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(nudge.binding.tvMessage.text.contains("1800"))
        nudge.binding.btnYes.performClick()
        // Yes is passed on as UiEvent.Yes, once.
        assertEquals(listOf(UiEvent.Yes), seen)
    }

    @Test
    fun bestPriceShowsTheOtherExchangeFirstAndConfirmsIt() {
        val events = PublishSubject.create<BestPriceEvent>()
        val confirmed = mutableListOf<Int>()
        // Any event other than Confirm fails the cast, and with it the test.
        events.subscribe { confirmed += (it as BestPriceEvent.Confirm).exchange }
        val dialog = BestPriceDialog().apply {
            eventSubject = events
            // The Info carries 0, while Confirm is expected to carry 1, the exchange offered in
            // the dialog.
            bestPriceData = BestPriceData(BestPriceData.Info(0, "INFY"),
                BestPriceResponse(BestPriceResponse.Header("NSE"), 1500.0, "2.00", "0.13", true),
                BestPriceResponse(BestPriceResponse.Header("BSE"), 1499.5, "-0.50", "-0.03", false))
        }
        dialog.show(pageHost().supportFragmentManager, "BestPrice")
        shadowOf(Looper.getMainLooper()).idle()

        // Labels and values are interleaved in view order; BSE comes first, and prices show two
        // decimals, 1499.5 as 1499.50.
        assertEquals("BSE: 1499.50 NSE: 1500.00", listOf(dialog.binding.priceLabel, dialog.binding.priceValue,
            dialog.binding.secondPriceLabel, dialog.binding.secondPriceValue).joinToString(" ") { it.text })
        dialog.binding.btnBspYes.performClick()
        assertEquals(listOf(1), confirmed)
    }

    @Test
    fun theInsufficientMarginSheetLetsACustomerAddFundsAndShowsPledgingOnlyWhenAsked() {
        // Built with false, so the pledge row stays hidden; built with true in the next test, it
        // shows.
        val sheet = MTFPledgeDialog(false)
        sheet.show(pageHost().supportFragmentManager, "Pledge")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sheet.binding.addFund.isEnabled)
        assertEquals(View.GONE, sheet.binding.marginPledge.visibility)
        sheet.binding.addFund.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Add funds dismisses the sheet, so once the looper idles it is no longer added.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun theInsufficientMarginSheetOpenWhenTheScreenTurnsStillOffersPledging() {
        // The constructor flag must survive the recreation for pledging to stay visible.
        assertEquals(View.VISIBLE, shownAfterTheScreenTurns(MTFPledgeDialog(true)).findViewById<View>(R.id.margin_pledge).visibility)
    }

    @Test
    fun theMarginTermsDialogOpenWhenTheScreenTurnsShowsTheSameText() {
        // The title comes from MarginStatus.MarginRequired's header and must be rebuilt the same
        // after recreation.
        val dialog = shownAfterTheScreenTurns(MarketTermsDialog(MarginStatus.MarginRequired.getHeader(), MarginStatus.MarginRequired.getMsg()))
        assertEquals("Margin required", dialog.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun theSpanMarginDialogOpenWhenTheScreenTurnsShowsTheSameFigure() {
        val dialog = shownAfterTheScreenTurns(SpanMarginDialog(SpanMarginData("SPAN", "Exchange margin", "1,500.00")))
        assertEquals("1,500.00", dialog.findViewById<TextView>(R.id.value_text).text.toString())
    }

    @Test
    fun theDepthSheetListsFiveLevelsAndTheTotalsFromThePriceFeed() {
        val sheet = AskBidBottomSheet().apply { arguments = bundleOf("scripCode" to 1594, "exchangeCode" to 0) }
        sheet.show(pageHost().supportFragmentManager, "Depth")

        // Six rows: the five levels plus the totals, which arrive from the price feed.
        waitUntil { sheet.binding.recyclerView.adapter?.itemCount == 6 }
    }

    /** [dialog] shown on the page host, then the host made again as on a turn of the screen: the dialog shown after it. */
    private fun shownAfterTheScreenTurns(dialog: DialogFragment): Dialog {
        val host = pageHost()
        // The dialog is shown through the host's own fragment manager, so recreating the host
        // restores it.
        dialog.show(host.supportFragmentManager, "Dialog")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity; idling afterwards lets the restored
        // DialogFragment show its new Dialog.
        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the rebuilt one, not the one shown first.
        return ShadowDialog.getLatestDialog()
    }
}
