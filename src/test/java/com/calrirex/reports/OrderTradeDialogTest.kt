/*
 * Shows OrderTradeDialog over a "circulars" page for a DialogModel made by model, then checks
 * which controls show and which ProductType the selection callback hands back. show first opens
 * the page, then replaces the user set by openPage with one whose last UserDetails flag is the mtf
 * argument, wires setOnSelected to write chosen, and idles the main looper so the dialog is laid
 * out. ReportProgressBar is checked on its own for the count text it shows.
 */
package com.calrirex.reports

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.tradingreport.ReportProgressBar
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.DialogModel
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.ProgressDialogModel
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.OrderTradeDialog
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import user.User
import user.UserDetails
import user.UserType

/** The order/trade dialog's branches (the convert-position buttons, the product choice and what a confirmation passes on) and the progress dialog. */
@RunWith(AppTestRunner::class)
class OrderTradeDialogTest {

    /**
     * The last ProductType the dialog's callback passed on; it stays null until a confirm button
     * fires, and JUnit gives each test a new instance.
     */
    private var chosen: ProductType? = null

    private fun show(model: DialogModel, mtf: Boolean): android.app.Dialog {
        val app = RuntimeEnvironment.getApplication() as MOSLApplication
        val host = openPage("circulars").get()
        // Set after openPage, which installs its own C001 user, so the MTF flag given here is the
        // one the dialog reads.
        app.appComponent.userManager().setUser(
            User("C001", "Asha Rao", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false, mtf), "s-C001", "st-c001", Long.MAX_VALUE))
        val dialog = OrderTradeDialog.newInstance(model).apply { setOnSelected { chosen = it } }
        dialog.show(host.supportFragmentManager, "orderTrade")
        // Idling runs the fragment transaction that show posts; without it, dialog would still be
        // null below.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.dialog!!
    }

    /**
     * The fourth argument is the text filled into the second message, as "Withdrawable balance:
     * O7" shows in the MTF test; the product and exchange go in as their id and code.
     */
    private fun model(productType: ProductType, exchange: Exchange, source: String = "", message2: Int? = null) = DialogModel(
        android.R.drawable.ic_dialog_alert, R.string.tr_alert_msg_convert_position_normal_to, message2, "O7",
        android.R.string.ok, android.R.string.cancel, productType.id, exchange.code, source)

    @Test
    fun convertPositionShowsItsOwnButtonsAndNamesBothProducts() {
        // A source of "ConvertPosition" swaps the usual positive button for the convert one and
        // hides the sub-message.
        val dialog = show(model(ProductType.DELIVERY, Exchange.NSE, source = "ConvertPosition"), mtf = false)
        assertEquals(View.GONE, dialog.findViewById<Button>(R.id.btn_positive).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<Button>(R.id.btn_positive_normal).visibility)
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tv_sub_message).visibility)
        assertEquals("Convert Delivery position to Delivery?", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        dialog.findViewById<Button>(R.id.btn_positive_normal).performClick()
        assertEquals(ProductType.DELIVERY, chosen)
    }

    @Test
    fun anMtfClientOnAnEquityExchangeMayChooseMtf() {
        // With an MTF user on NSE and a second message given, both the MTF choice and the
        // sub-message show.
        val dialog = show(model(ProductType.DELIVERY, Exchange.NSE, message2 = R.string.app_withdrawal_amount), mtf = true)
        assertEquals(View.VISIBLE, dialog.findViewById<RadioButton>(R.id.rb_mtf).visibility)
        assertEquals("Withdrawable balance: O7", dialog.findViewById<TextView>(R.id.tv_sub_message).text.toString())
        dialog.findViewById<RadioButton>(R.id.rb_mtf).isChecked = true
        dialog.findViewById<Button>(R.id.btn_positive).performClick()
        assertEquals(ProductType.MTF, chosen)
    }

    @Test
    fun deliveryOutsideTheEquityExchangesIsCarriedAsNormalWithoutAChoice() {
        // Outside the equity exchanges the product group is hidden, and confirming passes INTRADAY
        // back, not the model's DELIVERY.
        val dialog = show(model(ProductType.DELIVERY, Exchange.NSEFO), mtf = true)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.rg_state).visibility)
        assertEquals(View.GONE, dialog.findViewById<RadioButton>(R.id.rb_mtf).visibility)
        dialog.findViewById<Button>(R.id.btn_positive).performClick()
        assertEquals(ProductType.INTRADAY, chosen)
    }

    @Test
    fun progressCountsFromOne() {
        val progress = ReportProgressBar()
        progress.show(openPage("circulars").get().supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()
        // ProgressDialogModel(3, 1) reads as "2 of 3": the current step counts from zero and is
        // shown plus one.
        progress.updateProgress(R.string.tr_alert_msg_convert_position_normal_to, ProgressDialogModel(3, 1))
        assertEquals("2 of 3", progress.binding.currentStatus.text.toString())
        assertEquals(View.VISIBLE, progress.binding.progressLayout.visibility)
    }
}
