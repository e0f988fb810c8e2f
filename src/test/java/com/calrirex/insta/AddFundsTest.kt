/*
 * Follows customer C003 from the dashboard to the "Bull Call Spread" detail and on to its
 * funds-short row. Tapping that row opens the fund-transfer dialog, whose WebView loads the
 * server's insta/paypage. The test then does by hand what the page's Pay button does: it posts the
 * status request, gets "failed" back and passes that to JetFundTransferView.paymentResult. The
 * dialog closes, and the server still reports 3000 available.
 */
package com.calrirex.insta

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.fundtransfer.InstaFundTransferDialogFragment
import com.calrirex.mobile.insta_option_ui.potdetail.PotDetailFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import transfer.JetFundTransferView

/** Funds short of a strategy's: the add-funds payment page opens for the shortfall and, unpaid, adds nothing. */
@RunWith(AppTestRunner::class)
class AddFundsTest {

    /**
     * Started per test instance at construction and stopped in tearDown.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun anUnpaidPaymentLeavesTheFundsAsTheyWere() {
        val dashboard = openDashboard("C003")
        dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Bull Call Spread").performClick()
        var page: PotDetailFragment? = null
        // Polls until the detail fragment is added and has a view, keeping it in page.
        waitUntil { (dashboard.parentFragmentManager.findFragmentByTag("InstaPotDetail") as PotDetailFragment?)?.also { page = it }?.view != null }
        // The shortfall row reads ₹1,728.00, and the same amount is passed to paymentResult below.
        page!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Funds short by ₹1,728.00").performClick()
        var payment: InstaFundTransferDialogFragment? = null
        waitUntil {
            (dashboard.parentFragmentManager.findFragmentByTag("InstaFundTransfer") as InstaFundTransferDialogFragment?)
                ?.also { payment = it }?.view != null
        }
        val web = payment!!.requireView().findViewById<WebView>(R.id.insta_pay_web_view)
        // Waits until the dialog has told its WebView to load something.
        waitUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals(server.url + "insta/paypage", shadowOf(web).lastLoadedUrl)

        // What the page's Pay button does: ask the payment's status, then tell the app through its bridge.
        val status = (URL(server.url + "insta/paystatus?token=P1").openConnection() as HttpURLConnection)
            .apply { requestMethod = "POST" }.inputStream.reader().readText()
        // Token P1 is never marked paid in this test, so the status comes back failed.
        assertEquals("{\"status\":\"failed\"}", status)
        JetFundTransferView(payment!!).paymentResult("failed", "1728")
        // The dialog closing shows the result was handled. `!= true` also counts a null dialog as
        // closed.
        waitUntil { payment!!.dialog?.isShowing != true }
        // An exact comparison with a delta of 0.0: the failed payment added nothing to the funds.
        assertEquals(3000.0, server.ask("insta/funds", "C003").asJsonObject.get("availableFunds").asDouble, 0.0)
    }
}
