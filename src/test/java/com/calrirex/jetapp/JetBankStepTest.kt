/*
 * Hosts BankFragment directly in CommonActivity under the tag "bank" and drives it through its
 * binding. A four-digit account number must raise the length error on tilAccountNumber before any
 * bank is looked up. A longer number with a lowercase IFSC then brings up the bank row with the
 * looked-up name. Submitting moves the server-kept lead on to PERSONALDETAIL. The lead is created
 * in the BANK step before the activity is built, so the fragment's first calls find it.
 */
package com.calrirex.jetapp

import android.view.View
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.keepLead
import com.calrirex.ekycexpress.page
import com.calrirex.jetapp.bankdetails.BankFragment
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

/** The older bank step's rules, in the steps' host: the typed fields are checked before the IFSC's bank is looked up. */
@RunWith(AppTestRunner::class)
class JetBankStepTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aShortAccountIsRefusedThenAValidOnesBankIsShownAndConfirmedAccountsSubmitTheStep() {
        // The same lead object is later polled for nextPage, so the server's changes must show up
        // on this reference.
        val lead = server.keepLead("BANK").apply { panName = "RAVI KUMAR" }
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.activityFrameLayout, BankFragment(), "bank").commitNow()
        val page: BankFragment = activity.page("bank")

        page.binding.etAccountNumber.setText("1234")
        // The IFSC is typed in lowercase, and the test still expects a bank name to appear.
        page.binding.etIfscCode.setText("hdfc0000001")
        page.binding.bankContainer.performClick()
        // The error is compared with the app's string resource, so changing that wording does not
        // break the test.
        assertEquals(page.getString(R.string.ekyc_til_account_length), page.binding.tilAccountNumber.error?.toString())

        page.binding.etAccountNumber.setText("50100012345678")
        page.binding.bankContainer.performClick()
        // The bank lookup finishes on its own schedule; the test waits for the bank row to become
        // visible before reading the name.
        waitUntil { page.binding.includeBankItem.itemBankList.visibility == View.VISIBLE }
        assertEquals("HDFC Bank", page.binding.includeBankItem.tvBankName.text.toString())

        page.binding.btnSubmit.performClick()
        // The step counts as submitted once the server moves the lead's nextPage to
        // PERSONALDETAIL.
        waitUntil { lead.nextPage == "PERSONALDETAIL" }
    }
}
