/*
 * Builds one dashboard row that counts the user's strategy trades and emits OpenTradeClicked when
 * tapped; the counts include pending ones only in pro mode.
 */
package opentrade

import com.calrirex.mobile.R
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject
import potdata.PotDetailsModel
import text.TextValue

/** The summary of the user's strategy trades: open and closed counts, and pending ones in pro mode. */
class OpenTradeManager(private val events: PublishSubject<FreeOptionsPotDetailEvent>, private val proMode: Boolean) {

    /**
     * Kept across calls, so each buildSection replaces the row in the same section.
     */
    private val section = Section()

    fun buildSection(summary: PotDetailsModel.Summary): Section {
        val counts = summary.counts
        // For 2 open, 1 pending and 5 closed, this reads "2 open · 1 pending · 5 closed", or "2
        // open · 5 closed" without pro mode.
        val detail = if (proMode) "${counts.openCount} open · ${counts.pendingCount} pending · ${counts.closedCount} closed"
        else "${counts.openCount} open · ${counts.closedCount} closed"
        section.update(listOf(
            DashboardRowItem(TextValue.fromRes(R.string.insta_open_trades_title), TextValue.fromText(detail),
                onClick = { events.onNext(FreeOptionsPotDetailEvent.OpenTradeClicked) })
        ))
        return section
    }
}
