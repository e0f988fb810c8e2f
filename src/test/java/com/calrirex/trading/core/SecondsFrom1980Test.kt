/*
 * Checks times kept as seconds counted from the start of 1980, and the number formats of each
 * exchange. ExpiryDate.init turns seconds into a day and returns the same instance again for the
 * same seconds, and SecondsFrom1980 formats the full time. Currency segments show four decimals
 * and other segments two. Unknown exchange codes, exchanges and asset-type names throw.
 */
package com.calrirex.trading.core

import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.decimalPlaces
import com.calrirex.trading.core.trade.getAssetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class SecondsFrom1980Test {
    /**
     * 16095 days times 86400 seconds gives 1,390,608,000, which fits in an Int, as does the 55,800
     * seconds added below.
     */
    private val jan25of2024 = 16095 * 86400 // days from 1 Jan 1980

    @Test
    fun expiryAndOrderTimeCountFrom1980() {
        assertEquals("01-Jan-1980", ExpiryDate.init(0).toString())
        val expiry = ExpiryDate.init(jan25of2024)
        assertEquals("25-Jan-2024", expiry.toString())
        // assertSame checks that init hands back the same instance it gave before, not just an
        // equal one.
        assertSame(expiry, ExpiryDate.init(jan25of2024))
        // Adding 15 hours and 30 minutes (55,800 seconds) gives the 12-hour form 03:30 PM, and the
        // time still maps to the same expiry day.
        val time = SecondsFrom1980(jan25of2024 + 15 * 3600 + 30 * 60)
        assertEquals("Jan 25 2024 03:30PM", time.toString())
        assertEquals("03:30 PM", time.asOrderTime())
        assertEquals("25-Jan-2024", time.asExpiryDate().toString())
    }

    @Test
    fun currencySegmentsShowFourDecimals() {
        assertEquals(4, Exchange.BSECD.decimalPlaces)
        assertEquals(2, Exchange.MCX.decimalPlaces)
        assertEquals("82.2500", 82.25.toFormattedString(Exchange.NSECD.code))
        // NSE uses two decimals with grouping commas, while NSECD values here are written with
        // four decimals.
        assertEquals("1,234.50", 1234.5.toFormattedString(Exchange.NSE.code))
        assertEquals("\u20B9 82.2500", 82.25.toFormattedRupees(AssetType.CURRENCY))
        assertEquals("82.2500", Exchange.NSECD.numberFormatter.format(82.25))
        assertEquals("%.4f", Exchange.NSECD.getAssetType().getDecimalFormat())
    }

    @Test
    fun unknownExchangesAndAssetTypesFail() {
        assertThrows(NoSuchElementException::class.java) { Exchange.getInstance(4) }
        // An exchange built with code 99 has no asset type and throws IllegalArgumentException,
        // while an unknown code given to getInstance throws NoSuchElementException.
        assertThrows(IllegalArgumentException::class.java) { Exchange(99, "X", "X").getAssetType() }
        assertThrows(IllegalArgumentException::class.java) { AssetType.getInstance("Bonds") }
    }
}
