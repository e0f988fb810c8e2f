/*
 * Opens the order-result dialog over the dashboard with an order id in its arguments. It checks
 * the order number the dialog prints, then checks that its view-status button starts the
 * order-book page.
 */
package com.calrirex.mf

import android.widget.TextView
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** The result of a placed order names the order and leads on to the order book. */
@RunWith(AppTestRunner::class)
class MfOrderResultTest : MfStandInTest() {

    @Test
    fun showsTheOrderNumberAndOpensTheOrderBook() {
        val host = mfPage("mf_dashboard")
        // The id goes in under the "MFOrderId" key, and the dialog is expected to print it back
        // verbatim after "Order number".
        val result = MFOrderResultFragment().apply { arguments = bundleOf("MFOrderId" to "MF9001") }
        result.show(host.supportFragmentManager, "result")
        // DialogFragment.show only commits a transaction, so the dialog is read only once it is
        // showing; the !! below relies on this wait.
        waitUntil { result.dialog?.isShowing == true }
        val dialog = result.dialog!!
        assertEquals("Order number MF9001", dialog.findViewById<TextView>(R.id.tvOrderNo).text.toString())

        dialog.findViewById<TextView>(R.id.btnViewStatus).performClick()
        // The page opened is identified only by the pageId extra on the intent that the host
        // activity started next.
        assertEquals("mf_order_book", shadowOf(host).nextStartedActivity.getStringExtra("pageId"))
    }
}
