package com.calrirex.insta

import android.os.Parcel
import android.os.Parcelable
import b40.PlStatus
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.insta_option_ui.openpasttrade.exitall.ExitPositionTrade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import tradeexit.TradeExitAllPresenter
import trades.TradeItem

/** The rules the exit-all screen rests on: an open trade as a position to exit, its trip through a parcel, and the result's wording. */
@RunWith(AppTestRunner::class)
class TradeExitAllRulesTest {

    private val losing = TradeItem("T1", "Bull Call Spread", "INFY", 2, "OPEN", 0L, 4000.0, -250.0)

    @Test
    fun aLosingTradeIsALossPositionWithItsShareOfTheBlockedFunds() {
        val position = TradeExitAllPresenter.toExitPosition(losing)
        assertFalse(position.isProfit)
        assertEquals(PlStatus.LOSS, position.plStatus)
        assertEquals(-6.25f, position.plPercent, 0.001f)
    }

    @Test
    fun aPositionComesBackWholeFromAParcel() {
        val position = TradeExitAllPresenter.toExitPosition(losing)
        val parcel = Parcel.obtain()
        position.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        @Suppress("UNCHECKED_CAST")
        val creator = ExitPositionTrade::class.java.getField("CREATOR").get(null) as Parcelable.Creator<ExitPositionTrade>
        val read = creator.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(position, read)
    }

    @Test
    fun theResultTellsHowManyOfTheChosenTradesWereExited() {
        assertEquals("All 3 trades exited", TradeExitAllPresenter.exitMessage(3, 3))
        assertEquals("2 of 3 trades exited", TradeExitAllPresenter.exitMessage(2, 3))
    }
}
