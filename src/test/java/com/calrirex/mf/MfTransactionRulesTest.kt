/*
 * Checks the validation behind the redeem, switch, STP and SWP forms by calling each presenter's
 * error function with fixed holdings, NAVs and a target scheme. Each call returns the message for
 * a broken rule, or null when the input passes. The shared midcap form data plays the scheme
 * switched or transferred into, with a least purchase of 1000. The last two tests count SWP
 * schedule instalments between fixed calendar dates, for monthly and quarterly frequencies.
 */
package com.calrirex.mf

import com.calrirex.mobile.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import frequencies.SwpFrequencyOptions
import presenter.SwitchPresenter
import swpdata.PageData
import withdrawal.SwpPresenter
import x90.STPPresenter
import redeemmvp.RedeemPresenter
import scheme.Scheme
import scheme.SchemeInfo
import scheme.SwpFormData

/** The rules of the transaction forms on a fund held. */
@RunWith(AppTestRunner::class)
class MfTransactionRulesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aRedemptionTakesSomeUnitsNoMoreThanAreFreeAndAtLeastTheLeastUnlessAllGo() {
        assertEquals("Enter the units to redeem", RedeemPresenter.unitsError(context, "", 1.0, 120.5, false))
        assertEquals("Only 120.5 units are free to redeem", RedeemPresenter.unitsError(context, "120.6", 1.0, 120.5, false))
        assertEquals("The least you can redeem is 1 units", RedeemPresenter.unitsError(context, "0.5", 1.0, 120.5, false))
        // With the redeem-all flag set, 0.5 units passes even though the least is 1, because those
        // 0.5 are all that is free.
        assertNull(RedeemPresenter.unitsError(context, "0.5", 1.0, 0.5, true))
    }

    @Test
    fun aSwitchNeedsASchemeToGoIntoNoMoreThanTheFreeUnitsAndTheLeastThatSchemeTakes() {
        assertEquals("Pick the scheme to switch into", SwitchPresenter.switchError(context, "50", false, 120.5, 35.8, null))
        // 121 units exceed the 120.5 free; their value at 35.8 would clear the scheme's 1000, so
        // only the free-units rule is broken.
        assertEquals("Only 120.5 units are free to switch", SwitchPresenter.switchError(context, "121", false, 120.5, 35.8, midcap))
        // By amount (a partner's form), 500 is 13.97 units but less than the scheme takes.
        assertEquals("The scheme you switch into takes at least ₹1,000.00", SwitchPresenter.switchError(context, "500", true, 120.5, 35.8, midcap))
        // 28 units at a NAV of 35.8 are worth 1002.4, just over the 1000 the scheme takes.
        assertNull(SwitchPresenter.switchError(context, "28", false, 120.5, 35.8, midcap))
    }

    /**
     * Declared below the tests, but Kotlin initialises properties when the instance is built, so
     * it is set before any test method runs.
     */
    private val midcap = SwpFormData(Scheme("Midcap Opportunities Fund - Growth", "MF102", "INF"), SchemeInfo(94.6, 1.2, 1.3, "Equity", "2026-12-01"), false, 1000f)

    @Test
    fun aTransferTakesAtLeastTheLeastOfTheSchemeItGoesIntoAndAllItsInstalmentsFitTheHolding() {
        assertEquals("Pick the scheme to transfer into", STPPresenter.stpError(context, "1000", 4, 4313.9, null))
        assertEquals("The scheme you transfer into takes at least ₹1,000.00 a transfer", STPPresenter.stpError(context, "999", 4, 4313.9, midcap))
        assertEquals("Pick an end date that leaves at least one instalment", STPPresenter.stpError(context, "1000", 0, 4313.9, midcap))
        // Five transfers of 1000 come to 5000, more than the holding's 4313.9, while four come to
        // 4000, which fits.
        assertEquals("5 instalments come to more than the holding's ₹4,313.90", STPPresenter.stpError(context, "1000", 5, 4313.9, midcap))
        assertNull(STPPresenter.stpError(context, "1000", 4, 4313.9, midcap))
    }

    @Test
    fun aWithdrawalByAmountOrByUnitsTakesAtLeastTheLeastAndItsInstalmentsNoMoreThanTheFreeUnits() {
        // The holding is worth 4313.9 with 120.5 units free, and a withdrawal takes at least 500
        // by amount or 13.9665 by units.
        val page = PageData(midcap, 4313.9, 120.5, 500.0, 13.9665)
        assertEquals("The least a withdrawal takes is ₹ 500.00", SwpPresenter.swpError(context, "400", true, 3, 35.8, page))
        assertEquals("The least a withdrawal takes is 13.9665 units", SwpPresenter.swpError(context, "13", false, 3, 35.8, page))
        // 20 units over 7 instalments come to 140, more than the 120.5 free; the message still
        // names the holding's value.
        assertEquals("7 instalments come to more than the holding's ₹4,313.90", SwpPresenter.swpError(context, "20", false, 7, 35.8, page))
        // 716 by amount at a NAV of 35.8 is 20 units, and 6 instalments make 120, within the 120.5
        // free.
        assertNull(SwpPresenter.swpError(context, "716", true, 6, 35.8, page))
    }

    @Test
    fun aScheduleCountsItsFirstAndLastDateAndEveryStepOfItsFrequencyBetween() {
        // GregorianCalendar counts months from zero, so this is 31 Jan 2027. Quarterly up to 31
        // Jan 2028 counts 31 Jan, Apr, Jul, Oct and the end itself, 5 in all. Monthly up to 27 Feb
        // counts only the start, and an end before the start counts none.
        val start = java.util.GregorianCalendar(2027, 0, 31).time
        assertEquals(5, SwpFrequencyOptions.installments(start, java.util.GregorianCalendar(2028, 0, 31).time, SwpFrequencyOptions.quarterly()))
        assertEquals(1, SwpFrequencyOptions.installments(start, java.util.GregorianCalendar(2027, 1, 27).time, SwpFrequencyOptions.monthly()))
        assertEquals(0, SwpFrequencyOptions.installments(start, java.util.GregorianCalendar(2027, 0, 1).time, SwpFrequencyOptions.monthly()))
    }

    @Test
    fun aMonthEndStartKeepsItsDayAfterAShortMonth() {
        // 31 Jan, 28 Feb, 31 Mar, 30 Apr; 31 May is past the end.
        val start = java.util.GregorianCalendar(2027, 0, 31).time
        assertEquals(4, SwpFrequencyOptions.installments(start, java.util.GregorianCalendar(2027, 4, 29).time, SwpFrequencyOptions.monthly()))
    }
}
