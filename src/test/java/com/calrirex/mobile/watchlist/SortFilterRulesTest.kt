/*
 * Checks SortFilterData.matches, which tests a scrip's sector, instrument code and fundamental
 * scores against the chosen filters. It also checks SortFilterData.assetType, which maps
 * instrument codes to asset groups. Each case builds the filter with a single kind of choice and
 * shows scrips passing or failing it.
 */
package com.calrirex.mobile.watchlist

import com.calrirex.mobile.AppTestRunner
import hw.FundamentalScores
import model.SortFilterData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import sectors.SectorItem

/** The sort/filter sheet's filter rules: which scrips pass the chosen sectors, asset types and fundamental grades. */
@RunWith(AppTestRunner::class)
class SortFilterRulesTest {

    /**
     * All-zero scores, used where no fundamental is chosen and the scores must not affect the
     * outcome.
     */
    private val noScores = FundamentalScores(0f, 0f, 0f)

    @Test
    fun nothingChosenPassesEveryScrip() {
        assertTrue(SortFilterData().matches(null, null, noScores))
    }

    @Test
    fun aSectorGroupTakesInItsSubSectorsOnly() {
        val it = SortFilterData(sectors = listOf("IT"))
        assertTrue(it.matches("IT - Software", "EQ", noScores))
        // Sectors are matched by group rather than by text prefix: "ITC Hotels" begins with "IT"
        // yet fails, and a null sector fails too.
        assertFalse(it.matches("ITC Hotels", "EQ", noScores))
        assertFalse(it.matches(null, "EQ", noScores))
    }

    @Test
    fun assetTypesComeFromTheInstrument() {
        assertEquals(listOf("Equity", "F&O", "F&O", "Currency", "Commodity", null),
            listOf("EQ", "FUTSTK", "OPTIDX", "FUTCUR", "OPTCOM", "INDEX").map { SortFilterData.assetType(it) })
        val fno = SortFilterData(assetTypes = listOf("F&O"))
        assertTrue(fno.matches("Refineries", "OPTSTK", noScores))
        // FUTCOM maps to Commodity, so an F&O-only filter rejects it whatever its sector.
        assertFalse(fno.matches(null, "FUTCOM", noScores))
    }

    @Test
    fun aChosenFundamentalNeedsItsGradeOnThatScore() {
        val goodQuality = SortFilterData(fundamentals = listOf(SectorItem("quality", "Quality", "Good", "", "Good")))
        assertTrue(goodQuality.matches(null, null, FundamentalScores(4f, 0f, 0f)))
        // Only the first score counts for Quality: 4 reaches Good, while 3.5 does not, even though
        // the other two scores are 5.
        assertFalse(goodQuality.matches(null, null, FundamentalScores(3.5f, 5f, 5f)))
    }
}
