/*
 * Drives the lead capture form and its OTP and email steps against a stub server that is started
 * for each test and stopped after it. Each test opens the form and submits values through its
 * submit helper. It then reads the error on the text input layouts or the error text view, and
 * waits wherever the answer arrives later. The server's ekyc records supply the OTP issued for a
 * number and the leads it stored.
 */
package com.calrirex.ekycexpress

import android.view.View
import com.calrirex.ekycexpress.jetlogin.jetverifyemailotp.EkycEmailFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import stubserver.StubServer

/** The lead capture's checks: the form's own, and the ones the server answers with. */
@RunWith(AppTestRunner::class)
class EkycValidationTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun leadFormRejectsEmptyAndBadFields() {
        val form = openLeadForm()
        val errors = form.binding.ekycJetMobileNumberErrorMessage
        // With both fields empty, the name error lands on the name layout, while the mobile error
        // goes to its separate text view.
        form.submit("", "")
        assertEquals(form.getString(R.string.ekyc_label_name_required), form.binding.ekycJetRegisterFullNameTl.error)
        assertEquals(form.getString(R.string.ekyc_label_mobile_required), errors.text.toString())

        form.submit("Ravi Kumar", "98765")
        assertEquals(form.getString(R.string.ekyc_label_mobile_invalid), errors.text.toString())
        // Ten digits are not enough: a number starting with 5 is still refused, and the server
        // keeps no lead for it.
        form.submit("Ravi Kumar", "5876543210")
        assertEquals(form.getString(R.string.ekyc_label_mobile_invalid), errors.text.toString())
        assertNull(server.ekyc.leads["5876543210"])

        form.submit("Ravi Kumar", "9876543210", termsAccepted = false)
        // The terms error is awaited rather than read at once, so it appears some time after the
        // submit.
        waitUntil { form.binding.ekycJetRegisterTermsConditionTl.error != null }
        assertEquals(form.getString(R.string.ekyc_label_terms_required), form.binding.ekycJetRegisterTermsConditionTl.error)
    }

    @Test
    fun wrongOtpAndBadEmailAreRefused() {
        val form = openLeadForm()
        form.submit("Ravi Kumar", "9876543210")
        val sheet = otpSheet(form, "register_otp")
        val otp = server.ekyc.otpFor("9876543210")
        // Picks a code sure to differ from the issued one: 1111, unless the issued code is 1111,
        // in which case 2222.
        sheet.enterOtp(if (otp == "1111") "2222" else "1111")
        waitUntil { sheet.otpError().isNotEmpty() }
        assertEquals("Please Enter Valid OTP", sheet.otpError())

        sheet.enterOtp(otp)
        val email = form.requireActivity().page<EkycEmailFragment>("OTPEMAIL")
        email.binding.tvUseAnotherEmail.performClick()
        email.binding.etEmail.setText("ravi@example")
        email.binding.btnProceed.performClick()
        waitUntil { email.binding.tilEmail.error != null }
        assertEquals("Please Enter Valid Email ID", email.binding.tilEmail.error)
        assertEquals(View.VISIBLE, email.binding.tilEmail.visibility)
    }
}
