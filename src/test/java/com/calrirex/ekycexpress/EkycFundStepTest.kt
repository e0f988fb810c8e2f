/*
 * Drives the funding step of CommonActivity against a StubServer that holds a lead parked at
 * FUNDTRANSFER. Each test starts the server, seeds the lead with keepLead before any activity
 * opens so the host lands on the funding page, then taps views and waits for fields on the
 * server's lead to change. The payment test replays the Intent the page starts into an
 * EKycFundTransferActivity controller and flips the checkout's static test flag between a failed
 * and a paid attempt. It then cycles the first host through stop and restart to bring the funding
 * page back. tearDown clears that flag and stops the server so no test inherits another's payment
 * or lead.
 */
package com.calrirex.ekycexpress

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycfundtransfer.R as FundR
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.jetrevamp.addfund.EkycJetAddFundFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.razorpay.Razorpay
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** The funding step in the steps' host, opened at the step the stand-in keeps for the lead. */
@RunWith(AppTestRunner::class)
class EkycFundStepTest {

    /**
     * A new server for each test; the tests read and change its lead objects directly.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() {
        // The paid flag is static on the checkout class, so it would otherwise carry over into the
        // next test's payment.
        Razorpay.setPaidForTests(false)
        server.stop()
    }

    /**
     * Account details are filled in on the server's own lead object before any activity reads it.
     */
    private fun leadAtFunding() = server.keepLead("FUNDTRANSFER").apply {
        panName = "RAVI KUMAR"
        accountNumber = "50100012345678"
        ifsc = "HDFC0000001"
    }

    /**
     * Defaults to a fresh host; the payment test passes its own controller so it can drive that
     * host's lifecycle later.
     */
    private fun openStep(step: ActivityController<CommonActivity> = Robolectric.buildActivity(CommonActivity::class.java).setup()): EkycJetAddFundFragment {
        val page = step.get().page<EkycJetAddFundFragment>("FUNDTRANSFER")
        // The page counts as ready only once its suggested-amount list has loaded, and the tests
        // rely on it holding exactly three entries.
        waitUntil { page.binding.ekycAddFundChips.adapter?.itemCount == 3 }
        return page
    }

    private fun pick(list: RecyclerView, position: Int) {
        // The list may have no view holder for a position until it is measured and laid out, and
        // the !! below would then throw.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun suggestedAmountsAddUpAndAddFundOpensTheirPaymentWithTheSlabsPlan() {
        val lead = leadAtFunding()
        val page = openStep()
        pick(page.binding.ekycAddFundChips, 1)
        // Two chip taps are summed rather than replaced, and the total is shown with a grouping
        // comma.
        pick(page.binding.ekycAddFundChips, 0)
        assertEquals("15,000", page.binding.ekycJetAddFundAmount.text.toString())

        page.binding.ekycJetbtnAddFundBtn.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Amount and plan are read off the lead only after the payment screen has been started.
        waitUntil { app.peekNextStartedActivity() != null }
        assertEquals(15000, lead.fundAmount)
        // The plan recorded for 15000 is VALUE, and the Intent carries the amount without the
        // comma.
        assertEquals("VALUE", lead.fundScheme)
        val payment = app.nextStartedActivity
        assertEquals(EKycFundTransferActivity::class.java.name, payment.component?.className)
        assertEquals("15000", payment.getStringExtra("amount"))
    }

    @Test
    fun thePayInsPaymentIsTheStepsPaymentUnpaidThroughTheCheckoutThenPaid() {
        val lead = leadAtFunding().apply { email = "ravi@example.com" }
        // Built here rather than in openStep so its controller can be paused and restarted later.
        val step = Robolectric.buildActivity(CommonActivity::class.java).setup()
        val page = openStep(step)
        page.binding.ekycJetAddFundAmount.setText("12000")
        page.binding.ekycJetbtnAddFundBtn.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil { app.peekNextStartedActivity() != null }
        // Robolectric does not launch activities itself, so the started Intent is replayed into a
        // controller by hand.
        val payIn = Robolectric.buildActivity(EKycFundTransferActivity::class.java, app.nextStartedActivity).setup()
        // With the paid flag still false, the payment ends on the failure layout, and Try Again
        // leaves the lead at FUNDTRANSFER.
        payIn.get().payByUpiId("ravi@standin").findViewById<View>(FundR.id.btnTryAgain).performClick()
        assertEquals("FUNDTRANSFER", lead.nextPage)

        Razorpay.setPaidForTests(true)
        // With the flag set, the same UPI payment ends on the success layout, and proceeding from
        // it finishes the pay-in activity.
        payIn.get().payByUpiId("ravi@standin").findViewById<View>(FundR.id.btnSuccessProced).performClick()
        assertTrue(payIn.get().isFinishing)
        // Closed here, so that its pages (which share one event stream) ask no more.
        payIn.pause().stop().destroy()
        // Bringing the host back to the foreground makes the page show Proceed, and the page keeps
        // the 12,000 entered earlier.
        step.pause().stop().restart().resume()
        waitUntil { page.binding.ekycJetAddFundProceed.visibility == View.VISIBLE }
        assertEquals("12,000", page.binding.ekycJetAddFundAmount.text.toString())
        page.binding.ekycJetAddFundProceed.performClick()
        // Proceed after payment moves the lead on to the documents step.
        waitUntil { lead.nextPage == "UPLOADDOCUMENT" }
    }

    @Test
    fun skippingGoesOnWithoutFunds() {
        val lead = leadAtFunding()
        openStep().binding.ekycJetAddFundSkipBtn.performClick()
        // Skip moves the lead straight on and marks it as skipped.
        waitUntil { lead.nextPage == "UPLOADDOCUMENT" }
        assertTrue(lead.fundSkipped)
    }

    @Test
    fun anEmptyAmountAndOneBelowTheMinimumAreRefused() {
        val lead = leadAtFunding()
        val page = openStep()
        page.binding.ekycJetbtnAddFundBtn.performClick()
        // An empty field is refused at once with the layout's own error string, so no waiting is
        // needed.
        assertEquals(page.getString(R.string.ekyc_jet_revamp_amount_error), page.binding.ekycJetAddFundAMountTl.error)

        page.binding.ekycJetAddFundAmount.setText("500")
        page.binding.ekycJetbtnAddFundBtn.performClick()
        // The below-minimum error is waited for rather than read at once, and fundAmount is still
        // 0 after it.
        waitUntil { page.binding.ekycJetAddFundAMountTl.error == "Please add at least 1000" }
        assertEquals(0, lead.fundAmount)
    }
}
