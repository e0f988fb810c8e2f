package com.calrirex.mf

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.click
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An order book row opens the order's details, where an order waiting for its payment is paid from the ledger or cancelled. */
@RunWith(AppTestRunner::class)
class MfOrderDetailTest : MfStandInTest() {

    /** The message of the dialog on screen, or null while none shows. */
    private fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.messageText

    /** The details page of the book's only order, opened from its row. */
    private fun detailPage(): MOSLCommonActivity {
        val book = mfPage("mf_order_book")
        val list = book.findViewById<RecyclerView>(R.id.orders)
        // The rows come under their day's header.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.mf_order_type) != null } }
        waitUntil { row() != null }
        row()!!.performClick()
        val next = shadowOf(book).nextStartedActivity
        assertEquals("orderbook_details", next.getStringExtra("pageId"))
        return Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
    }

    @Test
    fun paysAnOrderWaitingForItsPaymentFromTheLedger() {
        place("""{"schemeCode":"MF101","amount":"3000","txnType":"LUMPSUM","paymentMode":"Net Banking"}""")
        val detail = detailPage()
        val status = { detail.findViewById<TextView>(R.id.mf_order_status).text.toString() }
        val payNow = detail.findViewById<TextView>(R.id.btnPayNow)
        waitUntil { status() == "PAYMENT PENDING" && payNow.isEnabled }
        assertEquals("LUMPSUM · MFO5001", detail.findViewById<TextView>(R.id.mf_order_type).text.toString())

        payNow.performClick()
        waitUntil { message() == "Order MFO5001 paid from your ledger" }
        shownDialog().click(DialogInterface.BUTTON_POSITIVE)
        // The order loads again: paid, so nothing is left to pay or cancel.
        waitUntil { status() == "PLACED" && !payNow.isEnabled }
        assertFalse(detail.findViewById<TextView>(R.id.btnCancelMFI).isEnabled)
    }

    @Test
    fun cancelsARegisteredSipOnceTheCustomerConfirms() {
        place("""{"schemeCode":"MF101","amount":"1000","txnType":"SIP","paymentMode":"E-Mandate","frequency":"Monthly","installments":"12","startDate":"2027-01-05","mandateId":"MD1001"}""")
        val detail = detailPage()
        val status = { detail.findViewById<TextView>(R.id.mf_order_status).text.toString() }
        val cancel = detail.findViewById<TextView>(R.id.btnCancelMFI)
        waitUntil { status() == "REGISTERED" && cancel.isEnabled }
        // A mandate pays the instalments, so there is nothing to pay now.
        assertFalse(detail.findViewById<TextView>(R.id.btnPayNow).isEnabled)

        cancel.performClick()
        assertEquals("Cancel this order?", shownDialog().messageText)
        shownDialog().click(DialogInterface.BUTTON_POSITIVE)
        waitUntil { message() == "Order MFO5001 cancelled" }
        shownDialog().click(DialogInterface.BUTTON_POSITIVE)
        waitUntil { status() == "CANCELLED" && !cancel.isEnabled }
    }
}
