/*
 * Checks each login form validator by giving it one input that breaks a single rule, then one that
 * passes. A failing input must return an error whose messageId is the expected string resource,
 * and a passing input must return null. All cases sit in one test, so the first failed assertion
 * stops the rest.
 */
package com.calrirex.login_ui

import model.City
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import validation.DateValidator
import validation.LoginValidator

/** The login forms' checks: each wrong field gives its own error, a right form none. */
class LoginValidatorTest {

    /**
     * Compares with error?.messageId, so a null error from a form that passed fails against any
     * real id instead of throwing.
     */
    private fun assertError(messageId: Int, error: errors.ValidationError?) = assertEquals(messageId, error?.messageId)

    @Test
    fun formsRefuseWhatTheServerWouldNot() {
        // The id " " is refused as empty, so a blank id counts as empty, not only "".
        assertError(R.string.error_empty_user_id, LoginValidator.customerLogin(" ", "x"))
        assertError(R.string.error_empty_password, LoginValidator.customerLogin("C001", ""))
        assertNull(LoginValidator.customerLogin("C001", "x"))

        // Five digits get the same message as an empty OTP, and six pass.
        assertError(R.string.error_empty_otp, LoginValidator.otp("12345"))
        assertNull(LoginValidator.otp("123456"))

        assertError(R.string.error_empty_user_id, LoginValidator.forgotPassword("", "ABCPR1234K"))
        // "31/02/1990" has the shape of a date but is not a real day, so it gets the PAN-or-DOB
        // error. The next two lines show that either a PAN-shaped value or a real date passes.
        assertError(R.string.error_invalid_pan_dob, LoginValidator.forgotPassword("C001", "31/02/1990"))
        assertNull(LoginValidator.forgotPassword("C001", "ABCPR1234K"))
        assertNull(LoginValidator.forgotPassword("C001", "12/05/1988"))

        assertError(R.string.error_invalid_mobile_email, LoginValidator.guestInput("12345"))
        assertNull(LoginValidator.guestInput("guest@example.com"))

        val city = City("Pune")
        assertError(R.string.error_empty_name, LoginValidator.openAccount("", "a@b.in", "9123400000", city, true))
        assertError(R.string.error_invalid_email, LoginValidator.openAccount("Ravi", "a@b", "9123400000", city, true))
        // "1234567890" has ten digits yet is refused while "9123400000" passes, so length alone
        // does not decide.
        assertError(R.string.error_invalid_mobile, LoginValidator.openAccount("Ravi", "a@b.in", "1234567890", city, true))
        assertError(R.string.error_select_city, LoginValidator.openAccount("Ravi", "a@b.in", "9123400000", null, true))
        assertError(R.string.error_accept_tnc, LoginValidator.openAccount("Ravi", "a@b.in", "9123400000", city, false))

        // "32" is out of range and "1a" is not all digits, so only "12" is a valid part.
        assertEquals(listOf(true, false, false), listOf("12", "32", "1a").map { DateValidator.isValidPart(it) })
    }
}
