/*
 * Tests the edit-details dialog shown over a customer's home page. One button both sends the OTP
 * and submits it. The first test walks through an invalid email, a wrong OTP and then the right
 * one. The second test opens the dialog in mobile mode through the changeType argument. Sends and
 * checks finish asynchronously, so each step waits on the progress bar, the error text or the OTP
 * view. Success is read from the stub server's profile edits for C001 together with the dialog's
 * removal.
 */
package com.calrirex.settings

import android.view.View
import androidx.core.os.bundleOf
import com.calrirex.home.logInAsCustomer
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.profile.dialog.EditUserDetailsDialogFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** The email change confirmed by OTP: a refused address, a wrong OTP, then the right one kept by the stand-in; the mobile change. */
@RunWith(AppTestRunner::class)
class EditUserDetailsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, which
     * tearDown stops.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun refusesABadEmailAndAWrongOtpThenKeepsTheConfirmedEmail() {
        val home = logInAsCustomer(server).get()
        val dialog = EditUserDetailsDialogFragment()
        dialog.show(home.supportFragmentManager, "edit")
        // Completes the show transaction so that binding exists before it is used.
        home.supportFragmentManager.executePendingTransactions()
        val binding = dialog.binding

        binding.etEmail.setText("not-an-email")
        binding.btnSendOtp.performClick()
        // Waits for both the error text and the hidden progress bar, so the refusal has settled
        // before it is checked.
        waitUntil { binding.tvError.visibility == View.VISIBLE && binding.progressBar.visibility == View.GONE }
        assertEquals("Enter a valid email ID", binding.tvError.text.toString())

        binding.etEmail.setText("asha.new@example.com")
        binding.btnSendOtp.performClick()
        waitUntil { binding.autoReadOtp.visibility == View.VISIBLE && binding.progressBar.visibility == View.GONE }
        // Just after the OTP is sent, the button is disabled.
        assertEquals(false, binding.btnSendOtp.isEnabled)
        // The stub server keys sent OTPs by the address they went to.
        val otp = server.login.sentOtps.getValue("asha.new@example.com")

        // Enters whichever of two fixed codes differs from the one sent, so the check must fail.
        binding.autoReadOtp.setOTP(if (otp == "111111") "222222" else "111111")
        binding.btnSendOtp.performClick()
        waitUntil { binding.tvError.visibility == View.VISIBLE && binding.btnSendOtp.isEnabled }
        assertEquals("The OTP is incorrect.", binding.tvError.text.toString())
        // Nothing is stored for C001 after the wrong code.
        assertNull(server.profileEdits.details["C001"])

        binding.autoReadOtp.setOTP(otp)
        binding.btnSendOtp.performClick()
        // Success both stores the edit and dismisses the dialog, so the test waits for both.
        waitUntil { server.profileEdits.details["C001"] != null && !dialog.isAdded }
        assertEquals("asha.new@example.com", server.profileEdits.details.getValue("C001")["email"])
    }

    @Test
    fun opensForTheMobileNumberAndKeepsTheConfirmedNumber() {
        val home = logInAsCustomer(server).get()
        // Passing UserMobile as changeType opens the dialog in its mobile layout.
        val dialog = EditUserDetailsDialogFragment().apply { arguments = bundleOf("changeType" to EditUserDetailsDialogFragment.UserMobile) }
        dialog.show(home.supportFragmentManager, "edit")
        home.supportFragmentManager.executePendingTransactions()
        val binding = dialog.binding
        assertEquals(View.VISIBLE, binding.mobileLayout.visibility)

        binding.etMobile.setText("9876511111")
        binding.btnSendOtp.performClick()
        waitUntil { binding.autoReadOtp.visibility == View.VISIBLE && binding.progressBar.visibility == View.GONE }
        // This OTP is keyed by the mobile number itself.
        binding.autoReadOtp.setOTP(server.login.sentOtps.getValue("9876511111"))
        binding.btnSendOtp.performClick()
        waitUntil { server.profileEdits.details["C001"] != null && !dialog.isAdded }
        assertEquals("9876511111", server.profileEdits.details.getValue("C001")["mobile"])
    }
}
