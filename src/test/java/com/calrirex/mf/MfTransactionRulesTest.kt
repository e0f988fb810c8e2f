package com.calrirex.mf

import com.calrirex.mobile.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import redeemmvp.RedeemPresenter

/** The rules of the transaction forms on a fund held. */
@RunWith(AppTestRunner::class)
class MfTransactionRulesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aRedemptionTakesSomeUnitsNoMoreThanAreFreeAndAtLeastTheLeastUnlessAllGo() {
        assertEquals("Enter the units to redeem", RedeemPresenter.unitsError(context, "", 1.0, 120.5, false))
        assertEquals("Only 120.5 units are free to redeem", RedeemPresenter.unitsError(context, "120.6", 1.0, 120.5, false))
        assertEquals("The least you can redeem is 1 units", RedeemPresenter.unitsError(context, "0.5", 1.0, 120.5, false))
        assertNull(RedeemPresenter.unitsError(context, "0.5", 1.0, 0.5, true))
    }
}
