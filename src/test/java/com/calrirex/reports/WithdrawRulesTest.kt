/*
 * Checks the withdraw page's refusals and the status list's type filter. setUp starts the stub
 * server, opens the page and waits until the balance label has text, so every test starts with the
 * balance loaded. The withdraw getter looks the page up through the pager on each use, and ask
 * types an amount and presses submit.
 */
package com.calrirex.reports

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.fundtransfer.FundTransferPagerFragment
import com.calrirex.mobile.fundtransfer.transferstatus.TransferStatusFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.WithdrawFundFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.dialog.WithdrawOtpDialog
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import otp.AutoReadOtpView
import stubserver.StubServer

/** The withdrawal's rules and the OTP dialog's and status filter's branches, on the withdraw page. */
@RunWith(AppTestRunner::class)
class WithdrawRulesTest {

    private lateinit var server: StubServer
    /**
     * Set in setUp once the page has opened. The getter and the tests reach child pages through
     * it.
     */
    private lateinit var pager: FundTransferPagerFragment

    @Before
    fun setUp() {
        server = startStandIn()
        pager = openPage("withdraw_funds").get().supportFragmentManager.findFragmentByTag("withdraw_funds") as FundTransferPagerFragment
        // The amount check compares against the withdrawable balance, so no test may run before
        // that label is filled.
        waitUntil { pager.childPage<WithdrawFundFragment>()?.view?.findViewById<TextView>(R.id.tv_withdrawal_amount)?.text?.isNotEmpty() == true }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Looked up again on each access rather than cached, so a recreated child page is still found.
     */
    private val withdraw get() = pager.childPage<WithdrawFundFragment>()!!

    private fun ask(amount: String) {
        withdraw.requireView().findViewById<EditText>(R.id.et_amount_to_withdraw).setText(amount)
        withdraw.requireView().findViewById<Button>(R.id.btn_submit).performClick()
    }

    @Test
    fun amountAboveTheWithdrawableBalanceIsRefusedWithoutAnOtp() {
        // One hundredth over 18250.75. The refusal names the limit, and no OTP is recorded as
        // sent.
        ask("18250.76")
        assertTrue(shownDialog().messageText.contains("at most 18250.75"))
        assertTrue(server.reports.sentOtps.isEmpty())
    }

    @Test
    fun wrongOtpKeepsTheDialogOpenAndCancelClosesIt() {
        ask("100")
        waitUntil { withdraw.childPage<WithdrawOtpDialog>()?.dialog?.isShowing == true }
        val dialog = withdraw.childPage<WithdrawOtpDialog>()!!.dialog!!
        val first = server.reports.sentOtps.getValue("C001")
        // Picks whichever of two fixed codes differs from the one actually sent, so the entry is
        // always wrong.
        dialog.findViewById<AutoReadOtpView>(R.id.auto_read_otp).setOTP(if (first == "111111") "222222" else "111111")
        dialog.findViewById<Button>(R.id.btn_submit).performClick()
        val clicked = System.currentTimeMillis()
        // Waits at least one second and until submit is enabled again, so the refused check has
        // finished before the dialog and balance are asserted.
        waitUntil { System.currentTimeMillis() - clicked > 1000 && dialog.findViewById<Button>(R.id.btn_submit).isEnabled }
        assertTrue(dialog.isShowing)
        // substringAfter(": ") drops the label's prefix. The balance stays 18250.75 after a wrong
        // OTP.
        assertEquals("18250.75", withdraw.requireView().findViewById<TextView>(R.id.tv_withdrawal_amount).text.toString().substringAfter(": "))

        // Cancel closes the dialog even though no correct code was entered.
        dialog.findViewById<Button>(R.id.btn_cancel).performClick()
        waitUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun transferStatusShowsOnlyTheKindChosen() {
        val status = pager.childPage<TransferStatusFragment>()!!.requireView()
        val rows = status.findViewById<RecyclerView>(R.id.rv_transfers)
        // Both kinds must be present first, so that the filter's effect can be seen.
        waitUntil { "Withdrawal" in textsOf(rows) && "Pay-in" in textsOf(rows) }
        // Selecting spinner position 2 must drop the Withdrawal rows and keep the Pay-in rows.
        status.findViewById<Spinner>(R.id.spr_transfer_type).setSelection(2)
        waitUntil { "Withdrawal" !in textsOf(rows) }
        assertTrue("Pay-in" in textsOf(rows))
    }
}
