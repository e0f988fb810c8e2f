/*
 * Drives one withdrawal from start to finish against a stub server that is started before the test
 * and stopped after it. The test opens the withdraw_funds page and looks up its pager fragment by
 * tag. The withdraw page and the transfer-status page are both children of that pager, and the OTP
 * dialog is a child of the withdraw page. Each screen updates asynchronously, so every step waits
 * before it reads.
 */
package com.calrirex.reports

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.fundtransfer.FundTransferPagerFragment
import com.calrirex.mobile.fundtransfer.transferstatus.TransferStatusFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.WithdrawFundFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.dialog.WithdrawOtpDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import otp.AutoReadOtpView
import stubserver.StubServer

/** Withdrawing funds from the program's start: amount, OTP, and the withdrawal in the transfer status. */
@RunWith(AppTestRunner::class)
class WithdrawFundsTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun withdrawalWithOtpLowersTheBalanceAndShowsInTheStatus() {
        val host = openPage("withdraw_funds")
        val pager = host.get().supportFragmentManager.findFragmentByTag("withdraw_funds") as FundTransferPagerFragment
        // The child page and its view are created asynchronously, so the test waits for the view
        // before it calls requireView.
        waitUntil { pager.childPage<WithdrawFundFragment>()?.view != null }
        val withdraw = pager.childPage<WithdrawFundFragment>()!!.requireView()
        val balance = withdraw.findViewById<TextView>(R.id.tv_withdrawal_amount)
        // Waiting for the loaded balance means the later change is measured from 18250.75 and not
        // from an empty label.
        waitUntil { balance.text.contains("18250.75") }

        withdraw.findViewById<EditText>(R.id.et_amount_to_withdraw).setText("5000")
        withdraw.findViewById<Button>(R.id.btn_submit).performClick()
        val page = pager.childPage<WithdrawFundFragment>()!!
        // Submitting opens the OTP dialog as a child of the withdraw page, so it is looked up
        // there and not on the pager.
        waitUntil { page.childPage<WithdrawOtpDialog>()?.dialog?.isShowing == true }
        val dialog = page.childPage<WithdrawOtpDialog>()!!.dialog!!
        // Reads the OTP that the stub server recorded as sent for client C001, so the correct code
        // is entered.
        dialog.findViewById<AutoReadOtpView>(R.id.auto_read_otp).setOTP(server.reports.sentOtps.getValue("C001"))
        dialog.findViewById<Button>(R.id.btn_submit).performClick()

        // The same label is read again after submit. 5000 taken from 18250.75 leaves 13250.75.
        waitUntil { balance.text.contains("13250.75") }
        val status = pager.childPage<TransferStatusFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rv_transfers)
        waitUntil { "Requested" in textsOf(status) }
        // Relies on the order of the row texts: the text three places before "Requested" is the
        // transfer kind, so this checks that the new row is a withdrawal.
        assertEquals("Withdrawal", textsOf(status)[textsOf(status).indexOf("Requested") - 3])
        // The amount appears in the list with a thousands separator and two decimals.
        assertTrue("5,000.00" in textsOf(status))
    }
}
