/*
 * Opens the ledger, contract note and circular pages by page id through openPage and checks their
 * lists, taps and menu items against the startStandIn server. The server's reports.emailed records
 * each email request the pages make. Rows are matched by the texts that textsOf finds in them.
 */
package com.calrirex.reports

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.ledger.details.LedgerDetailFragment
import com.calrirex.mobile.waitUntil
import financialyear.financialYears
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.tradingreportsui.contractnotes.ContractNoteFragment
import com.calrirex.mobile.tradingreportsui.ledger.LedgerFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubserver.StubServer

/** The ledger, its lines, the contract notes and the circulars from the program's start, against the stand-in. */
@RunWith(AppTestRunner::class)
class LedgerReportsTest {

    /**
     * Assigned in setUp before each test and stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The first child row whose texts include text, or null.
     */
    private fun RecyclerView.row(text: String): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { text in textsOf(it) }

    @Test
    fun ledgerOpensItsLinesAndNotesAndCircularsAreSentByEmail() {
        val ledger = openPage("ledger").get()
        val segments = ledger.findViewById<RecyclerView>(R.id.leg_items)
        waitUntil { segments.row("NSE Cash") != null }
        // The NSE Cash segment row shows its balance, 38,300.00.
        assertTrue("38,300.00" in textsOf(segments.row("NSE Cash")!!))
        segments.row("NSE Cash")!!.performClick()
        waitUntil { ledger.supportFragmentManager.findFragmentByTag("ledger_details")?.view != null }
        val lines = ledger.supportFragmentManager.findFragmentByTag("ledger_details") as LedgerDetailFragment
        val list = lines.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Either a bill number or the bill's narration counts as the lines having loaded.
        waitUntil { list.row("BL-3307") != null || list.row("Bill for trades") != null }
        // Once the lines open, the activity's title is the segment's name.
        assertEquals("NSE Cash", ledger.title)

        val notes = openPage("contract_note").get()
        val noteList = notes.findViewById<RecyclerView>(R.id.proof_group)
        waitUntil { noteList.row("CN-1002") != null }
        // At least one note number starts with CN- and ends with -0.
        assertTrue(textsOf(noteList).any { it.startsWith("CN-") && it.endsWith("-0") })
        noteList.row("CN-1002")!!.performClick()
        // Tapping a note makes the server record an email request carrying its noteNo.
        waitUntil { server.reports.emailed.any { it["noteNo"] == "CN-1002" } }

        val circulars = openPage("circulars").get().findViewById<RecyclerView>(R.id.leg_items)
        waitUntil { circulars.row("Trading holiday") != null }
        circulars.row("Trading holiday")!!.performClick()
        // A circular is handled the same way, recorded by its id, CIR-038.
        waitUntil { server.reports.emailed.any { it["id"] == "CIR-038" } }
        // The notes' year picker opens on the first of financialYears().
        assertEquals(financialYears().first(), notes.findViewById<android.widget.Spinner>(R.id.spnr_financial_year).selectedItem)
    }

    @Test
    fun theLedgersAndContractNotesMenusNotificationsOpenTheNotificationsPage() {
        val ledger = openPage("ledger").get()
        (ledger.supportFragmentManager.findFragmentByTag("ledger") as LedgerFragment).onOptionsItemSelected(RoboMenuItem(R.id.nav_notification))
        // The two pages differ: the ledger adds a "notification" fragment in its own activity,
        // while the contract notes start a new activity with pageId "notification".
        waitUntil { ledger.supportFragmentManager.findFragmentByTag("notification") != null }
        val notes = openPage("contract_note").get()
        (notes.supportFragmentManager.findFragmentByTag("contract_note") as ContractNoteFragment).onOptionsItemSelected(RoboMenuItem(R.id.nav_notification))
        assertEquals("notification", shadowOf(notes).nextStartedActivity?.getStringExtra("pageId"))
    }
}
