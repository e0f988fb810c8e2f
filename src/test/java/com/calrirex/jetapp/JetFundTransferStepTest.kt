/*
 * Opens JetFundTransferFragment in CommonActivity, types an amount and taps Add funds. It then
 * reads the scheme sheet tagged "Scheme" that opens, whose plan name depends on the amount's slab.
 * Tapping add on the sheet writes fundScheme and fundAmount onto the lead the server keeps. The
 * activity controller is kept in host so that a test can recreate the activity and check that the
 * sheet does not come back. Every test must call schemeSheetFor before reading host.
 */
package com.calrirex.jetapp

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.keepLead
import com.calrirex.ekycexpress.otpSheet
import com.calrirex.ekycexpress.page
import com.calrirex.jetapp.fundtransfer.JetFundTransferFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** The older funding step's rule: an amount opens the sheet of its slab's plan, and the transfer is prepared with that plan. */
@RunWith(AppTestRunner::class)
class JetFundTransferStepTest {

    private lateinit var server: StubServer
    /**
     * Assigned only in schemeSheetFor; reading it earlier throws because it is lateinit.
     */
    private lateinit var host: ActivityController<CommonActivity>

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anAmountIsPreparedWithThePlanOfItsSlab() {
        val lead = server.keepLead("FUNDTRANSFER")
        val sheet = schemeSheetFor("12000")
        // An amount of 12000 must open the sheet naming the Value plan.
        assertEquals("Value plan", sheet.requireView().findViewById<TextView>(R.id.tv_base_details).text.toString())

        sheet.requireView().findViewById<TextView>(R.id.btn_add_fund).performClick()
        // The lead is updated after the server call returns, so the test polls until fundScheme is
        // filled.
        waitUntil { lead.fundScheme.isNotEmpty() }
        // Comparing pairs checks the scheme code and the whole-number amount in one assertion.
        assertEquals("VALUE" to 12000, lead.fundScheme to lead.fundAmount)
    }

    @Test
    fun anAmountBelowTheSecondPlansMinimumOpensTheFirstPlansSheet() {
        server.keepLead("FUNDTRANSFER")
        // 5000 falls under the second plan's minimum, so the sheet names the Basic plan.
        assertEquals("Basic plan", schemeSheetFor("5000").requireView().findViewById<TextView>(R.id.tv_base_details).text.toString())
    }

    @Test
    fun theSchemeSheetOpenWhenTheScreenTurnsIsClosedAndTheStepStaysOpen() {
        server.keepLead("FUNDTRANSFER")
        schemeSheetFor("12000")
        // recreate destroys the activity and builds a new one, as a rotation does; host.get()
        // afterwards returns the new instance.
        host.recreate()
        // The fragment is looked up again by "fund" in the new activity, and it must have no child
        // tagged "Scheme".
        assertNull(host.get().page<JetFundTransferFragment>("fund").childFragmentManager.findFragmentByTag("Scheme"))
    }

    /** The step opened in the eKYC host, [amount] typed and Add funds tapped: the scheme sheet that opens. */
    private fun schemeSheetFor(amount: String): Fragment {
        // Each call builds a fresh activity and overwrites host.
        host = Robolectric.buildActivity(CommonActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().replace(R.id.activityFrameLayout, JetFundTransferFragment(), "fund").commitNow()
        val page = host.get().page<JetFundTransferFragment>("fund")
        // The amount is typed only after the funds list shows three items, so Add funds is tapped
        // on a loaded screen.
        waitUntil { page.binding.rvFunds.adapter?.itemCount == 3 }
        page.binding.includeAddFund.tiAmount.setText(amount)
        page.binding.includeAddFund.btnAddFund.performClick()
        // The sheet is fetched from page's child fragments by the tag "Scheme".
        return otpSheet(page, "Scheme")
    }
}
