/*
 * Runs lumpsum purchases through MOSLCommonActivity pages that Robolectric builds one at a time.
 * The first test goes from the lumpsum form to the preview page and the order result dialog, then
 * to the order book. Each next page comes from the intent that shadowOf records as started, and is
 * then built and set up by hand. The second test opens a Net Banking preview directly and reads
 * the order book over HTTP with OkHttp. The third calls PurchasePresenter.amountError directly.
 */
package com.calrirex.mf

import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import contract.MFQuotePresenter
import fund.FundType
import fund.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import okhttp3.Request
import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.purchase.PurchasePreview
import purchasenavigation.PurchaseNavigator
import scheme.Scheme
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchaseflow.PurchasePresenter

/** A lumpsum from the scheme's form: its preview, the order placed from the ledger, and the ledger funds it took. */
@RunWith(AppTestRunner::class)
class MfLumpsumTest : MfStandInTest() {

    /**
     * Builds the form with pageId "lumpsum" and navigation info for scheme MF101 with txnType
     * LUMPSUM. setup() takes the activity through create, start and resume, so its views exist on
     * return.
     */
    private fun lumpsumPage(): MOSLCommonActivity = Robolectric.buildActivity(MOSLCommonActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "lumpsum")
            .putExtra(MFQuotePresenter.NAVIGATION_INFO, MFNavigationInfo("MF101", "INF9Z0A0101A0", FundType.values().first(), txnType = TransactionType.LUMPSUM))
    ).setup().get()

    /**
     * The result fragment is looked for one level down, among the child fragments of the
     * activity's fragments; the result is null until it is added.
     */
    private fun resultDialog(host: FragmentActivity): MFOrderResultFragment? = host.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<MFOrderResultFragment>().firstOrNull()

    @Test
    fun investsALumpsumFromTheLedgerThroughItsPreview() {
        val form = lumpsumPage()
        val amount = form.findViewById<android.view.View>(R.id.llAmount).findViewById<EditText>(R.id.tvValue)
        val funds = form.findViewById<TextView>(R.id.tvAvailableFunds)
        // The first chip's amount (the scheme's least, 1,000) fills the empty field.
        waitUntil { amount.text.toString() == "1000" }
        // The ledger holds 25,000 before any order is placed.
        assertEquals("₹ 25,000.00", funds.text.toString())
        assertEquals("Ledger", form.findViewById<Spinner>(R.id.spinnerPaymentMode).selectedItem)
        // "Add" by the ledger funds opens the add-funds page.
        form.findViewById<TextView>(R.id.textLabelAdd).performClick()
        // nextStartedActivity takes the recorded intent off the queue, so the later read after
        // Lumpsum gets the preview page's intent and not this one.
        assertEquals(FundTransferPages.FUND_TRANSFER, shadowOf(form).nextStartedActivity.getStringExtra("pageId"))

        amount.setText("30000")
        // 30,000 wanted against 25,000 held leaves 5,000 to add.
        waitUntil { form.findViewById<TextView>(R.id.tvFundsRequired).text.toString() == "₹ 5,000.00" }
        form.findViewById<TextView>(R.id.btnMfLumpsum).performClick()
        // This is the same ledger message that amountError returns in the third test.
        assertEquals("Your ledger holds ₹25,000.00; add funds or pick another payment mode", shownDialog().messageText)
        shownDialog().dismiss()

        // 5,000 is within the ledger, so the click starts the preview page instead of showing the
        // dialog.
        amount.setText("5000")
        form.findViewById<TextView>(R.id.btnMfLumpsum).performClick()
        val next = shadowOf(form).nextStartedActivity
        assertEquals("mf_preview", next.getStringExtra("pageId"))

        val preview = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        waitUntil { preview.findViewById<TextView>(R.id.schemeName).text == "Bluechip Equity Fund - Growth" }
        assertEquals("₹ 5,000.00", preview.findViewById<TextView>(R.id.amount).text.toString())
        preview.findViewById<TextView>(R.id.btnSubmit).performClick()
        // The cast reaches DialogFragment.dialog, which is null until the fragment shows it.
        waitUntil { (resultDialog(preview) as DialogFragment?)?.dialog?.isShowing == true }
        // MFO5001 is the first order placed in this test.
        assertEquals("Order number MFO5001", resultDialog(preview)!!.dialog!!.findViewById<TextView>(R.id.tvOrderNo).text.toString())

        // The order shows in the order book that its result leads to.
        resultDialog(preview)!!.dialog!!.findViewById<TextView>(R.id.btnViewStatus).performClick()
        val bookIntent = shadowOf(preview).nextStartedActivity
        assertEquals("mf_order_book", bookIntent.getStringExtra("pageId"))
        val book = Robolectric.buildActivity(MOSLCommonActivity::class.java, bookIntent).setup().get()
        // A book row reads as the transaction type, a dot and the order id.
        waitUntil { book.findViewById<TextView>(R.id.mf_order_type)?.text?.toString() == "LUMPSUM · MFO5001" }
        assertEquals("PLACED", book.findViewById<TextView>(R.id.mf_order_status).text.toString())

        // The ledger paid for the order.
        val again = lumpsumPage()
        // A fresh form reads the funds again: 25,000 less the 5,000 order leaves 20,000.
        waitUntil { again.findViewById<TextView>(R.id.tvAvailableFunds).text.toString() == "₹ 20,000.00" }
    }

    @Test
    fun anOrderPaidByNetBankingIsTakenAndWaitsForItsPayment() {
        // The preview input is built by hand, so the form is skipped; payment mode is "Net
        // Banking" and the amount is 3000.
        val input = PreviewInput(Scheme("Bluechip Equity Fund - Growth", "MF101", "INF9Z0A0101A0"),
            NavInfo(TransactionType.LUMPSUM, 186.6453, "2026-12-01", "₹ 3,000.00"),
            PurchasePreview("3000", "", "RM101", "", "Net Banking", PurchasePresenter.ORDER_TYPE, TransactionType.LUMPSUM, 0L, "",
                "", PurchasePresenter.NEW_FOLIO, false))
        val preview = Robolectric.buildActivity(MOSLCommonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "mf_preview")
                .putExtra(PurchaseNavigator.PREVIEW_INPUT, input)).setup().get()
        preview.findViewById<TextView>(R.id.btnSubmit).performClick()
        waitUntil { (resultDialog(preview) as DialogFragment?)?.dialog?.isShowing == true }

        // The date range is wide enough to take in any order date, and the clientCode header picks
        // customer C001.
        val book = OkHttpClient().newCall(Request.Builder().url(server.url + "mf/Report/OrderBook?fromDate=2000-01-01&toDate=2999-12-31")
            .header("clientCode", "C001").build()).execute().use { it.body!!.string() }
        // The whole response is the failure message, and a Net Banking order must be
        // PAYMENT_PENDING rather than PLACED.
        assertTrue(book, book.contains("\"orderId\":\"MFO5001\"") && book.contains("\"status\":\"PAYMENT_PENDING\""))
    }

    @Test
    fun theAmountMustBeSomeAtLeastTheLeastAndFromTheLedgerNoMoreThanItHolds() {
        val context = RuntimeEnvironment.getApplication()
        // An empty amount is refused before the minimum is checked.
        assertEquals("Enter the investment amount", PurchasePresenter.amountError(context, "", 1000.0, "Ledger", 25_000.0))
        assertEquals("The minimum purchase is ₹1000", PurchasePresenter.amountError(context, "999", 1000.0, "Ledger", 25_000.0))
        // 25,001 is one rupee over the 25,000 held, so it is refused only when the mode is
        // "Ledger".
        assertEquals("Your ledger holds ₹25,000.00; add funds or pick another payment mode",
            PurchasePresenter.amountError(context, "25001", 1000.0, "Ledger", 25_000.0))
        // The same amount passes under Net Banking, because the ledger limit does not apply.
        assertNull(PurchasePresenter.amountError(context, "25001", 1000.0, "Net Banking", 25_000.0))
    }
}
