/*
 * Checks simple dialogs shown in DialogTestBase's host. Three success dialogs close only through
 * their own buttons, and the limit-price dialog passes only a Yes to its listener. The
 * risk-disclosure dialog enables Yes only once its box is checked, sends the acceptance to a
 * StubServer and shows the reply, or shows a no-connection error once the server is stopped.
 */
package com.calrirex.mobile.coreui.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.limitprice.LimitPriceDialog
import com.calrirex.mobile.coreui.riskdisclosure.RiskDisclosureDialogFragment
import com.calrirex.mobile.messageText
import com.calrirex.mobile.waitUntil
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.shadows.ShadowDialog
import settings.AppSettings
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class CoreUiDialogsTest : DialogTestBase() {

    @Test
    fun successDialogsShowTheirMessageAndCloseOnlyThroughTheirButton() {
        val success = open(SuccessDialog(), "successMessage" to "Order placed")
        assertEquals("Order placed", success.binding.tvMessage.text.toString())
        // With isCancelable false, a back press or an outside tap does not close it.
        assertFalse(success.isCancelable)
        success.binding.btnOk.tap()
        assertFalse(success.isAdded)

        val oks = PublishSubject.create<Unit>()
        val okTaps = oks.test()
        // okSubject is set before open, so the OK tap reaches the subscriber.
        val transfer = FundTransferSuccessDialog().apply { okSubject = oks }
        open(transfer, "successMessage" to "Funds added").binding.btnOk.tap()
        okTaps.assertValueCount(1)
        assertFalse(transfer.isAdded)

        val sib = open(SIBSuccessDialog())
        // Opened with no arguments, the message stays empty.
        assertEquals("", sib.binding.tvMessage.text.toString())
        sib.binding.ivCancel.tap()
        assertFalse(sib.isAdded)
    }

    @Test
    fun limitPriceYesReportsTrueAndNoOnlyCloses() {
        val answers = mutableListOf<Boolean>()
        val yes = open(LimitPriceDialog().apply { setListener { answers += it } }, "limitpricedescription" to "Buy at 101.50?")
        assertEquals("Buy at 101.50?", yes.binding.tvDescription.text.toString())
        yes.binding.btnYes.tap()
        assertEquals(listOf(true), answers)
        assertFalse(yes.isAdded)

        val no = open(LimitPriceDialog().apply { setListener { answers += it } })
        // Without a description argument the text is empty.
        assertEquals("", no.binding.tvDescription.text.toString())
        no.binding.btnNo.tap()
        // No leaves the list unchanged, holding only the earlier true.
        assertEquals(listOf(true), answers)
        assertFalse(no.isAdded)
    }

    @Test
    fun riskDisclosureIsSentOnceCheckedAndTheAnswerShown() {
        // Started inside the test, so the finally block stops it on every path, including a failed
        // assertion.
        val server = StubServer.start()
        try {
            AppSettings.pointAt(server.url, server.url)
            val dialog = open(RiskDisclosureDialogFragment(), "rishdisclosurecheckmessage" to "I understand the risks")
            val view = dialog.dialog!!
            val check = view.findViewById<android.widget.CheckBox>(R.id.chk_risk_disclosure)
            val yes = view.findViewById<View>(R.id.btn_yes)
            assertEquals("I understand the risks", check.text.toString())
            // Yes stays disabled until the box is ticked.
            assertFalse(yes.isEnabled)
            check.tap()
            assertTrue(yes.isEnabled)

            yes.tap()
            waitUntil { !dialog.isAdded }
            // The server counts each acceptance it receives.
            assertEquals(1, server.riskDisclosuresAccepted)
            assertEquals("Your acceptance of the risk disclosure is recorded.", (ShadowDialog.getLatestDialog() as AlertDialog).messageText)

            // Stopping the server here makes the second dialog's call fail.
            server.stop()
            val failing = open(RiskDisclosureDialogFragment())
            failing.dialog!!.findViewById<View>(R.id.chk_risk_disclosure).tap()
            failing.dialog!!.findViewById<View>(R.id.btn_yes).tap()
            waitUntil { !failing.isAdded }
            // A failed call closes the dialog and shows the error_no_connection text.
            assertEquals(activity.getString(R.string.error_no_connection), (ShadowDialog.getLatestDialog() as AlertDialog).messageText)
        } finally {
            server.stop()
        }
    }
}
