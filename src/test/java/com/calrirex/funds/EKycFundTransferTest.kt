/*
 * Opens the add-funds activity as the account-opening app would, with source, amount and client
 * code in the intent, and checks each way to pay against a stub server. setUp starts the server
 * and points both of AppSettings' addresses at it. open builds the activity through its lifecycle
 * and waits until the fund page's scroll view shows, which marks the page as loaded. Every test
 * must call open, because tearDown pauses, stops and destroys the host that open sets. Later pages
 * are found by their fragment tags in the host's fragment manager.
 */
package com.calrirex.funds

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.ekycfundtransfer.fragments.fundtransfer.EKycEKycFundTransferFragment
import com.calrirex.ekycfundtransfer.fragments.paybybank.EKycEKycPayByBankSheet
import com.calrirex.ekycfundtransfer.R
import com.calrirex.mobile.waitUntil
import com.calrirex.ekycexpress.payByUpiId
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import settings.AppSettings
import stubserver.StubServer
import utils.AesCipher

/** The account-opening add-funds flow as the congratulations step starts it, against the server stand-in. */
@RunWith(AppTestRunner::class)
class EKycFundTransferTest {

    private lateinit var server: StubServer
    /**
     * Set by open and read by tearDown, so a test that never calls open fails there.
     */
    private lateinit var host: ActivityController<EKycFundTransferActivity>

    @Before
    fun setUp() {
        server = StubServer.start()
        AppSettings.pointAt(server.url, server.url)
    }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        server.stop()
    }

    /**
     * amount defaults to 500, which the net banking test expects back inside the encrypted
     * payment.
     */
    private fun open(amount: String = "500"): EKycEKycFundTransferFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), EKycFundTransferActivity::class.java)
            .putExtra("source", "ekycapp").putExtra("amount", amount).putExtra("clientcode", "EK1001")
        host = Robolectric.buildActivity(EKycFundTransferActivity::class.java, intent).setup()
        val page = host.get().supportFragmentManager.findFragmentByTag("home") as EKycEKycFundTransferFragment
        waitUntil { page.binding.scrollView.visibility == View.VISIBLE }
        return page
    }

    private fun page(tag: String) = host.get().supportFragmentManager.findFragmentByTag(tag)

    private fun RecyclerView.tapRow(position: Int) {
        // Without a layout pass the list has no view holders, and the lookup below returns null. A
        // measure spec of 0 is unspecified; the fixed 1000 by 2000 frame then lays the rows out.
        measure(0, 0); layout(0, 0, 1000, 2000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun netBankingPostsTheEncryptedPaymentToTheBankPage() {
        val fundPage = open()
        // The stub server's UPI bank list yields two rows.
        assertEquals(2, fundPage.binding.upiBankList.adapter!!.itemCount)
        fundPage.binding.netBankingList.tapRow(0)
        waitUntil { page("webview") != null }
        val posted = page("webview")!!.requireArguments().getString("parameter")
        // The bank page receives the payment as an encrypted string in its parameter argument. A
        // fresh AesCipher's encryptionKey opens it into JSON.
        val bundle = JSONObject(AesCipher().decrypt(posted, AesCipher().encryptionKey)!!)
        assertEquals("WEB", bundle.getString("RedirectType"))
        assertEquals("500", bundle.getJSONObject("Params").getString("amount"))
    }

    @Test
    fun amountsOutsideTheLimitsShowTheirMessage() {
        val fundPage = open()
        fundPage.binding.edtAmount.setText("")
        fundPage.binding.upiBankList.tapRow(0)
        // An empty amount gives the minimum message when a UPI bank is tapped.
        assertEquals(View.VISIBLE, fundPage.binding.layProcessPayment.visibility)
        assertEquals("The least you can add is ₹100", fundPage.binding.txtProcessMessage.text.toString())
        // Appending to the emptied field gives 80000000, past the 5,000,000 ceiling. The message
        // changes with no further tap, so it follows the typed text.
        fundPage.binding.edtAmount.append("80000000")
        assertEquals("The most you can add is ₹5,000,000", fundPage.binding.txtProcessMessage.text.toString())
        fundPage.binding.edtAmount.setText("200000")
        fundPage.binding.upiBankList.tapRow(0)
        // 200000 is under the overall ceiling but over the UPI limit of 100,000, and that limit is
        // reported in a dialog instead of the inline message.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals("The most you can add by UPI is ₹100,000", message.toString())
    }

    @Test
    fun upiCollectGoesThroughTheCheckoutAndAnUnpaidPaymentShowsFailed() {
        open()
        assertEquals(View.VISIBLE, host.get().payByUpiId("new.client@standin").findViewById<View>(R.id.layoutFailed).visibility)
        // single() also requires that exactly one payment was recorded.
        assertEquals("failed", server.payin.madePayments.values.single().status)
    }

    @Test
    fun aUpiAppPaymentTheGatewayPaidShowsSuccessAndTheHelpDeskDials() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "upi.standin.first"; name = "Pay" } })
        val fundPage = open()
        fundPage.binding.upiBankList.tapRow(0)
        waitUntil { fundPage.childFragmentManager.findFragmentByTag("bank") != null }
        (fundPage.childFragmentManager.findFragmentByTag("bank") as EKycEKycPayByBankSheet).binding.btnPurchase.performClick()
        waitUntil { shadowOf(host.get()).peekNextStartedActivityForResult() != null }
        val upiIntent = shadowOf(host.get()).nextStartedActivityForResult
        assertEquals("upi.standin.first", upiIntent.intent.`package`)
        // The tr query parameter carries the transaction reference that the server and the status
        // page share.
        val ref = Uri.parse(upiIntent.intent.dataString).getQueryParameter("tr")!!
        // The payment is marked paid on the server before the app's result arrives, and the
        // success layout awaited below relies on that.
        server.payin.markPaid(ref)
        shadowOf(host.get()).receiveResult(upiIntent.intent, Activity.RESULT_OK,
            Intent().putExtra("Status", "Success").putExtra("txnRef", ref).putExtra("txnId", "UPI42"))
        waitUntil { page("paymentstatus")?.view?.findViewById<View>(R.id.layoutSuccess)?.visibility == View.VISIBLE }
        val status = page("paymentstatus")!!.requireView()
        assertEquals(ref, status.findViewById<TextView>(R.id.txtSucMOSLRef).text.toString())
        status.findViewById<View>(R.id.txtNeedHelp).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The help dialog's first number starts a dial intent, not a call.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtNumOne).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:02200000001", dial.dataString)
    }

    @Test
    fun neftShowsTheBrokersBankAndCopiesItsAccount() {
        val fundPage = open()
        fundPage.binding.relNeftContainer.performClick()
        waitUntil { page("neftimps")?.view?.findViewById<View>(R.id.layoutContent)?.visibility == View.VISIBLE }
        val neft = page("neftimps")!!.requireView()
        assertEquals("CLIENTFUNDS0001", neft.findViewById<TextView>(R.id.txtAccNO).text.toString())
        assertEquals("Your client code: EK1001", neft.findViewById<TextView>(R.id.txtUserACount).text.toString())
        neft.findViewById<View>(R.id.imgAccCopy).performClick()
        val clipboard = host.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy icon puts the account number on the system clipboard.
        assertEquals("CLIENTFUNDS0001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(neft.findViewById<TextView>(R.id.txtBankDisplayName).text.isNotEmpty())
    }
}
