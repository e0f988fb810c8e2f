/*
 * Checks the profile page reached from a logged-in customer's navigation menu, and that every
 * customer in the seed file gets a profile that loads. The menu click only records the activity it
 * starts. The test therefore builds a MOSLCommonActivity from that recorded intent and takes its
 * single ProfileFragment. Details arrive asynchronously, so the pincode text is used as the sign
 * that they have loaded.
 */
package com.calrirex.settings

import com.calrirex.home.logInAsCustomer
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.profile.ProfileFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import android.content.Intent
import android.view.View
import com.calrirex.mobile.MOSLApplication
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertTrue
import user.User
import user.UserDetails
import user.UserType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The profile from the home page's menu after a customer's login: the account, its sections and its links. */
@RunWith(AppTestRunner::class)
class ProfileTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsTheAccountTheSegmentsLeftToActivateAndOpensChangePassword() {
        val home = logInAsCustomer(server).get()
        shadowOf(home).clickMenuItem(R.id.nav_profile)
        val app = RuntimeEnvironment.getApplication()
        // nextStartedActivity takes the intent that the menu click recorded, and the test builds
        // the profile host from it.
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = host.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        val binding = page.binding
        // The pincode is filled by the details load, so once it matches, the header and segments
        // can be read too.
        waitUntil { binding.includePersonalDetails.customerPincodeTextAndValue.text.toString() == "400069" }

        with(binding.includeProfileHeader) {
            assertEquals("Asha Rao", customerNameTextLabel.text.toString())
            assertEquals("9876500001", contactNoTextLabel.text.toString())
            assertEquals("Client code: C001", contactIdTextAndValue.text.toString())
        }
        // NSE and BSE cash are active (flags 3); the other segments are offered once each.
        assertEquals("Equity", binding.activatedSegmentsTextAndValue.text.toString())
        assertEquals("EQ-Derivatives, Currency, Commodities", binding.includeOptionTradingActivation.segmentsToActivateTextAndValue.text.toString())
        // The adviser section is visible for this customer.
        assertEquals(View.VISIBLE, binding.layoutAdviserDetails.visibility)

        // Personal details start collapsed, and clicking their header expands them.
        assertEquals(View.GONE, binding.includePersonalDetails.profileDetails.visibility)
        binding.layoutPersonalDetails.performClick()
        assertEquals(View.VISIBLE, binding.includePersonalDetails.profileDetails.visibility)

        binding.includeProfileHeader.textLabelChangePassword.performClick()
        // Change password starts a new page named by the PAGE_ID extra instead of opening inside
        // this host.
        assertEquals("ChangePassword", shadowOf(app).nextStartedActivity.getStringExtra(PageRegistry.PAGE_ID))
    }

    @Test
    fun everySeededCustomersProfileLoads() {
        val users = (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager()
        // Reads the seed file relative to the working directory and keeps only entries whose type
        // is customer.
        val customers = JsonParser.parseString(File("stubs/server/seed/users.json").readText()).asJsonArray.map { it.asJsonObject }
            .filter { it.get("type").asString == "customer" }
        // At least three customers, so the loop covers several accounts.
        assertTrue(customers.size >= 3)
        customers.forEach { customer ->
            val code = customer.get("userId").asString
            // Sets the current user directly instead of logging in. The fifth argument is built
            // from the code, for example s-C001-1.
            users.setUser(User(code, customer.get("name").asString, UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-$code-1", "", 0))
            val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra(PageRegistry.PAGE_ID, "profile")
            val page = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
                .supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
            // Each customer's profile must fill the pincode.
            waitUntil { page.binding.includePersonalDetails.customerPincodeTextAndValue.text.isNotEmpty() }
        }
    }
}
