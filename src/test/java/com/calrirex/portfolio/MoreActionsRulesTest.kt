/*
 * Each test builds a MorePageData for one held fund and asks FundamentalSection.actions which
 * MoreButtonEvent values to offer, comparing the whole list in order. The two cases differ only in
 * the SIP flag and the units free to sell.
 */
package com.calrirex.portfolio

import buttonsheet.FundamentalSection
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import fund.FundType
import fund.TransactionType
import moreactions.MoreButtonEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Which actions the holdings pages' actions sheet offers on a fund held. */
@RunWith(AppTestRunner::class)
class MoreActionsRulesTest {

    /**
     * The scheme and the other ClientHoldingData values stay fixed; only the SIP flag and
     * freeUnits change between tests.
     */
    private fun holding(isSip: Boolean, freeUnits: Double) = MorePageData(
        isSip, MFNavigationInfo("MF101", "INF000K01AB1", FundType.HYBRID, txnType = TransactionType.LUMPSUM),
        ClientHoldingData("F1", 120.5, freeUnits, 4313.9)
    )

    @Test
    fun unitsFreeToSellAddRedeemSwitchStpAndSwp() {
        assertEquals(
            listOf(MoreButtonEvent.InvestMore, MoreButtonEvent.StartSip, MoreButtonEvent.Redeem, MoreButtonEvent.Switch, MoreButtonEvent.Stp, MoreButtonEvent.Swp),
            FundamentalSection.actions(holding(isSip = false, freeUnits = 120.5))
        )
    }

    @Test
    fun aHoldingWithARunningSipAndNoFreeUnitsIsOnlyOfferedMore() {
        // A running SIP with no free units removes every action except InvestMore, including
        // StartSip.
        assertEquals(listOf(MoreButtonEvent.InvestMore), FundamentalSection.actions(holding(isSip = true, freeUnits = 0.0)))
    }
}
