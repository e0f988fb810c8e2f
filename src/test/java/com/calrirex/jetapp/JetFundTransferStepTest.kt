package com.calrirex.jetapp

import android.widget.TextView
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import stubserver.StubServer

/** The older funding step's rule: an amount opens the sheet of its slab's plan, and the transfer is prepared with that plan. */
@RunWith(AppTestRunner::class)
class JetFundTransferStepTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anAmountIsPreparedWithThePlanOfItsSlab() {
        val lead = server.keepLead("FUNDTRANSFER")
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.activityFrameLayout, JetFundTransferFragment(), "fund").commitNow()
        val page = activity.page<JetFundTransferFragment>("fund")
        waitUntil { page.binding.rvFunds.adapter?.itemCount == 3 }

        page.binding.includeAddFund.tiAmount.setText("12000")
        page.binding.includeAddFund.btnAddFund.performClick()
        val sheet = otpSheet(page, "Scheme")
        assertEquals("Value plan", sheet.requireView().findViewById<TextView>(R.id.tv_base_details).text.toString())

        sheet.requireView().findViewById<TextView>(R.id.btn_add_fund).performClick()
        waitUntil { lead.fundScheme.isNotEmpty() }
        assertEquals("VALUE" to 12000, lead.fundScheme to lead.fundAmount)
    }
}
