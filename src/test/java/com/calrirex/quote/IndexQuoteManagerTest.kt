/*
 * Builds an IndexQuoteManager on the app context with a broadcast chain and an event subject that
 * nothing reads. It binds an index carrying constituents, selects each tab and reads the rows
 * shown.
 */
package com.calrirex.quote

import cs0.Broadcaster
import indexquote.IndexQuoteManager
import indexquote.IndexQuoteUiEvent
import indexquote.TabType
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import quotemodel.QuoteUiModel
import sections.ListSection
import settings.StreamSettings
import wx.BroadcastHelper

/** Which constituents each tab of the index page lists, and in what order. */
@RunWith(AppTestRunner::class)
class IndexQuoteManagerTest {

    /**
     * Scrips differ only in code, symbol and change percent; both price fields stay at 100.
     */
    private fun scrip(code: Int, symbol: String, changePercent: Double) =
        QuoteUiModel(0, code, symbol, symbol, 100.0, 100.0, changePercent, changePercent, null)

    private val manager = RuntimeEnvironment.getApplication().let { context ->
        IndexQuoteManager(context, BroadcastHelper(Broadcaster(StreamSettings(context))), PublishSubject.create<IndexQuoteUiEvent>())
    }

    @Test
    fun gainersBestFirstAndLosersWorstFirstWithUnchangedAmongGainers() {
        val constituents = listOf(scrip(1, "A", 0.5), scrip(2, "B", -1.0), scrip(3, "C", 0.0), scrip(4, "D", 2.0), scrip(5, "E", -0.2))
        manager.bind(scrip(26000, "NIFTY", 0.3).copy(constituents = constituents), ListSection {}, true)

        // Gainers are sorted high to low: D 2.0, A 0.5, C 0.0, so a flat scrip counts as a gainer.
        // Losers are sorted lowest first: B -1.0, then E -0.2.
        manager.selectTab(TabType.GAINERS)
        assertEquals(listOf("D", "A", "C"), manager.shownRows().map { it.model.symbol })
        manager.selectTab(TabType.LOSERS)
        assertEquals(listOf("B", "E"), manager.shownRows().map { it.model.symbol })
    }
}
