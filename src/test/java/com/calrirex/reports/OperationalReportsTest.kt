/*
 * Drives the operational reports page through Robolectric against a StubServer started fresh for
 * each test and stopped after it. Each test opens the "operational_reports" page, accepts its
 * agreement with agree, then reads the transaction and P&L child pages through textsOf and checks
 * the server's list of e-mailed reports. The helpers must run in order: agree comes before any
 * child page is used, and emailProfitLoss moves the view pager to the P&L tab before reading it.
 * tapEmail clicks only a shown, clickable button, so each test acts as a user could.
 */
package com.calrirex.reports

import androidx.fragment.app.Fragment
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.operationalreport.OperationalReportPagerFragment
import com.calrirex.mobile.tradingreportsui.operationalreport.plreport.PLReportFragment
import com.calrirex.mobile.tradingreportsui.operationalreport.transactionreport.TransactionReportFragment
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import com.calrirex.order.logInAs
import org.robolectric.fakes.RoboMenuItem
import stubserver.OrderState
import stubserver.StubServer

/** The operational reports from the program's start: the agreement, the transactions and P&L by asset type, the email. */
@RunWith(AppTestRunner::class)
class OperationalReportsTest {

    /**
     * Replaced in setUp before each test and stopped in tearDown, so no order or e-mail record
     * carries from one test to the next.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    /** The reports page in [host], once its agreement is accepted. */
    private fun agree(host: MOSLCommonActivity): OperationalReportPagerFragment {
        // The tag is the same page id passed to openPage; the cast throws if the tag finds another
        // fragment or none.
        val pager = host.supportFragmentManager.findFragmentByTag("operational_reports") as OperationalReportPagerFragment
        val agreement = pager.requireView().findViewById<CheckBox>(R.id.chk_agreement)
        // The box is checked only once it is shown, as a user would see it first.
        waitUntil { agreement.isShown }
        agreement.isChecked = true
        // The box going away is the sign that the agreement was taken and the reports are laid
        // out.
        waitUntil { !agreement.isShown }
        return pager
    }

    /** The P&L tab, once it lists [row], e-mailed by its "Email report"; the texts it lists. */
    private fun emailProfitLoss(pager: OperationalReportPagerFragment, row: String): List<String> {
        // Item 1 is the tab this helper treats as the P&L report.
        pager.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 1
        // childPage is null until the pager has made the page, and the !! then fails the test at
        // once.
        val pl = pager.childPage<PLReportFragment>()!!
        // The named row appearing shows that the P&L data has loaded before the e-mail button is
        // used.
        waitUntil { row in textsOf(pl.requireView().findViewById(R.id.instrument_manager)) }
        tapEmail(pl)
        // The server keeps each e-mail request as a map of its fields, and the wait ends once any
        // P&L request is in the list.
        waitUntil { server.reports.emailed.any { it["report"] == "profitloss" } }
        // The texts are read after the e-mail, so callers check what the page showed when it was
        // sent.
        return textsOf(pl.requireView().findViewById(R.id.instrument_manager))
    }

    @Test
    fun agreementOpensTheReportsWhichFilterByAssetTypeAndAreEmailed() {
        val pager = agree(openPage("operational_reports").get())
        val transactions = pager.childPage<TransactionReportFragment>()!!.requireView()
        val rows = transactions.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { "TCS" in textsOf(rows) }
        // The first column's label follows the asset type: "Scrip" on the first load, and "Scheme"
        // after spinner index 1, which the e-mail check ties to "Mutual Funds".
        assertEquals("Scrip", transactions.findViewById<TextView>(R.id.label_first).text.toString())
        transactions.findViewById<Spinner>(R.id.spnr_asset_type).setSelection(1)
        waitUntil { "Index Growth Fund" in textsOf(rows) }
        assertEquals("Scheme", transactions.findViewById<TextView>(R.id.label_first).text.toString())
        tapEmail(pager.childPage<TransactionReportFragment>()!!)
        // Both fields must match, so the e-mailed asset type has to follow the spinner's choice
        // rather than the first load.
        waitUntil { server.reports.emailed.any { it["report"] == "transactions" && it["assetType"] == "Mutual Funds" } }

        assertTrue("640.00" in emailProfitLoss(pager, "WIPRO"))
    }

    @Test
    fun futuresAndOptionsTransactionsNameTheirQuantityAndPriceColumns() {
        val transactions = agree(openPage("operational_reports").get()).childPage<TransactionReportFragment>()!!.requireView()
        waitUntil { "TCS" in textsOf(transactions.findViewById<RecyclerView>(R.id.recycler_view)) }
        // Index 2 is the choice this test checks, and waiting on the first label covers the time
        // the headings take to change.
        transactions.findViewById<Spinner>(R.id.spnr_asset_type).setSelection(2)
        waitUntil { transactions.findViewById<TextView>(R.id.label_first).text.toString() == "Instrument" }
        assertEquals(listOf("Qty", "Price"), listOf(R.id.label_fifth, R.id.label_sixth).map { transactions.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun aCustomerWithOnlyTradesEmailsBothReportsToTheAddressTheLoginKnows() {
        // A session for C003 makes openPageAsUser below show that client instead of openPage's
        // default login.
        logInAs("C003", "st-c003")
        // Each order uses the same NewOrder arguments and differs only in its side, so C003 ends
        // with one buy and one sell trade.
        listOf("B", "S").forEach { server.orderState.place("C003", OrderState.NewOrder(0, 11536, it, 1, 0.0, orderType = "M")) }
        val pager = agree(openPageAsUser("operational_reports").get())
        waitUntil { "TCS" in textsOf(pager.childPage<TransactionReportFragment>()!!.requireView().findViewById(R.id.recycler_view)) }
        tapEmail(pager.childPage<TransactionReportFragment>()!!)
        // The transaction e-mail must arrive before the P&L one is started, which fixes the order
        // the final assertion compares.
        waitUntil { server.reports.emailed.isNotEmpty() }
        emailProfitLoss(pager, "TCS")
        // The whole list is compared in order, so exactly these two e-mails must have gone out,
        // each with the logged-in client's code.
        assertEquals(listOf("transactions" to "C003", "profitloss" to "C003"), server.reports.emailed.map { it["report"] to it["clientCode"] })
    }

    /** Taps the report's "Email report" button, as a finger can only once it takes taps. */
    private fun tapEmail(report: Fragment) {
        // The P&L report sends no e-mail while it loads again (on the switch to its tab).
        waitUntil { (report as? PLReportFragment)?.hasPendingChanges() != true }
        val button = report.requireView().findViewById<Button>(R.id.btn_email_report)
        // A hidden or unclickable button fails here instead of taking a click no user could make.
        assertTrue(button.isShown && button.isClickable)
        button.performClick()
    }

    @Test
    fun bothReportsMenusNotificationsOpenTheNotificationsPage() {
        val host = openPage("operational_reports").get()
        val pager = host.supportFragmentManager.findFragmentByTag("operational_reports") as OperationalReportPagerFragment
        // Both child views must exist before either menu is tried, since the loop below uses both.
        waitUntil { pager.childPage<TransactionReportFragment>()?.view != null && pager.childPage<PLReportFragment>()?.view != null }
        for (page in listOf(pager.childPage<TransactionReportFragment>()!!, pager.childPage<PLReportFragment>()!!)) {
            // RoboMenuItem carries only the id, which is all each page's handler is given.
            page.onOptionsItemSelected(RoboMenuItem(R.id.nav_notification))
            // nextStartedActivity takes the intent off the recorded queue, so each pass checks
            // only the activity that page just started.
            assertEquals("notification", shadowOf(host).nextStartedActivity?.getStringExtra("pageId"))
        }
    }
}
