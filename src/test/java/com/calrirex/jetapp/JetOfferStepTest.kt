/*
 * Opens JetOfferFragment in CommonActivity for a lead at FUNDTRANSFER and waits for llOfferHint to
 * appear before reading anything. An unfunded lead must get offer code PRO with both the banner
 * and skip visible. The amount buttons add their value to what etAmount holds, and the total is
 * shown with comma grouping. A lead with fundAmount set and fundPaid true must have the banner and
 * skip hidden.
 */
package com.calrirex.jetapp

import android.view.View
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.keepLead
import com.calrirex.ekycexpress.page
import com.calrirex.jetapp.offer.JetOfferFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import stubserver.StubServer

/** The older offer step's rules, in the steps' host: the offer it makes and when it hides the amount and skip. */
@RunWith(AppTestRunner::class)
class JetOfferStepTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each call builds a new activity; the lead must already be kept on the server before this
     * runs.
     */
    private fun openOffer(): JetOfferFragment {
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.activityFrameLayout, JetOfferFragment(), "offer").commitNow()
        return activity.page("offer")
    }

    @Test
    fun anUnfundedLeadIsOfferedTheTopSlabsPlanAndTheAmountButtonsAddUp() {
        server.keepLead("FUNDTRANSFER")
        val page = openOffer()
        // llOfferHint turning visible is the sign, used in all three tests, that the offer data
        // has been applied.
        waitUntil { page.binding.llOfferHint.visibility == View.VISIBLE }
        assertEquals("PRO", page.getOfferCode())
        assertEquals(View.VISIBLE, page.binding.llOfferBanner.visibility)
        assertEquals(View.VISIBLE, page.binding.btnSkip.visibility)

        page.binding.btnTenThousand.performClick()
        page.binding.btnFiveThousand.performClick()
        // 10000 plus 5000 gives 15000, shown with a comma every three digits.
        assertEquals("15,000", page.binding.etAmount.text.toString())
    }

    @Test
    fun anAmountPastTheLimitIsKeptByTheAmountButtonsWhichStillAdd() {
        server.keepLead("FUNDTRANSFER")
        val page = openOffer()
        waitUntil { page.binding.llOfferHint.visibility == View.VISIBLE }
        page.binding.etAmount.setText("30000000000")
        page.binding.btnThousand.performClick()
        // The thousand button must leave this large amount unchanged; only the grouping commas are
        // added.
        assertEquals("30,000,000,000", page.binding.etAmount.text.toString())

        page.binding.etAmount.setText("2000")
        page.binding.btnThousand.performClick()
        // 2000 plus 1000 gives 3,000, so the buttons still add once the amount is back within the
        // limit.
        assertEquals("3,000", page.binding.etAmount.text.toString())
    }

    @Test
    fun aFundedLeadGetsNeitherTheAmountSectionNorSkip() {
        server.keepLead("FUNDTRANSFER").apply {
            // Together with fundPaid, this makes the lead count as funded.
            fundAmount = 5000
            fundPaid = true
        }
        val page = openOffer()
        waitUntil { page.binding.llOfferHint.visibility == View.VISIBLE }
        // In the funded case the test checks for GONE, not INVISIBLE, so the views take no space.
        assertEquals(View.GONE, page.binding.llOfferBanner.visibility)
        assertEquals(View.GONE, page.binding.btnSkip.visibility)
    }
}
