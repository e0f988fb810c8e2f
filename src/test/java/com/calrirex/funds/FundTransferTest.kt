/*
 * Opens the trading app's add-funds page for logged-in client C001 against a stub server, and
 * checks the balance, the repeat-last-payment path and the NEFT details. open builds the common
 * host with the FundTransfer page id and sets the user on that page's user manager. It then
 * redelivers the same intent and drains the main looper with the user in place. Later pages are
 * found by tag, and tearDown winds the host down before stopping the server.
 */
package com.calrirex.funds

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.fragments.fundtransfer.FundTransferFragment
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import settings.AppSettings
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType
import utils.AesCipher

/** The trading app's add-funds page, opened by its page id for a logged-in client, against the server stand-in. */
@RunWith(AppTestRunner::class)
class FundTransferTest {

    private lateinit var server: StubServer
    private lateinit var host: ActivityController<MOSLCommonActivity>

    @Before
    fun setUp() {
        server = StubServer.start()
        AppSettings.pointAt(server.url, server.url)
    }

    /** Opens the add-funds page for client C001, logged in. */
    private fun open(): FundTransferFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "FundTransfer")
        // setup takes the host through create, start and resume, so the FundTransfer page exists
        // before the user is set on it.
        host = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup()
        (page("FundTransfer") as FundTransferFragment).userManager.setUser(
            User("C001", "Asha Rao", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-C001", "st-c001", 0))
        // The page was first created with no user set. The same intent is delivered again, and the
        // looper drained, now that the user is in place.
        host.newIntent(intent)
        shadowOf(Looper.getMainLooper()).idle()
        val fundPage = page("FundTransfer") as FundTransferFragment
        waitUntil { fundPage.binding.scrollView.visibility == View.VISIBLE }
        return fundPage
    }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        server.stop()
    }

    private fun page(tag: String) = host.get().supportFragmentManager.findFragmentByTag(tag)

    @Test
    fun payingAsLastTimePostsTheNetBankingPaymentToTheBankPage() {
        val fundPage = open()
        // The balance and last amount are shown grouped with commas. Tapping the last amount fills
        // the input ungrouped, so 1,500 becomes 1500.
        assertEquals("2,500.5", fundPage.binding.txtBalance.text.toString())
        assertEquals("1,500", fundPage.binding.txtLastAdded.text.toString())
        fundPage.binding.txtLastAdded.performClick()
        assertEquals("1500", fundPage.binding.amountInput.text.toString())
        // Repeating the last payment goes straight to the bank page by net banking. Its encrypted
        // parameter names bank code STB, and the server records exactly one payment for C001.
        fundPage.binding.relLastContainer.performClick()
        waitUntil { page("FundTransferWeb") != null }
        val posted = page("FundTransferWeb")!!.requireArguments().getString("parameter")
        val bundle = JSONObject(AesCipher().decrypt(posted, AesCipher().encryptionKey)!!)
        assertEquals("STB", bundle.getJSONObject("Params").getString("bankCode"))
        assertEquals("C001", server.payin.madePayments.values.single().clientCode)
    }

    @Test
    fun neftShowsTheBrokersBank() {
        val fundPage = open()
        fundPage.binding.relNeftContainer.performClick()
        waitUntil { page("NeftImps")?.view?.findViewById<View>(R.id.detailItems)?.visibility == View.VISIBLE }
        val neft = page("NeftImps")!!.requireView()
        assertEquals("STBK0000001", neft.findViewById<TextView>(R.id.txtIFSCCode).text.toString())
        // The account number is shown masked to its last four digits and marked primary.
        assertEquals("-XXXX1234 (Primary)", neft.findViewById<TextView>(R.id.accountNumberLabel).text.toString())
    }
}
