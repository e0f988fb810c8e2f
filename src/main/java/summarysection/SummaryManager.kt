/*
 * Builds the summary block once, as a header over a content section, and refills only the content
 * on each call. The same Section object is therefore returned every time. headerGroup and
 * contentGroup hand out the two parts for callers that place them separately. Taps on Refresh and
 * on the retail link go out as events on the given observer.
 */
package summarysection

import com.xwray.groupie.Group
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import homehelper.HeaderItem
import io.reactivex.Observer
import mapper.EquityUiMapper
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent
import text.TextValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The portfolio's summary: current value, invested, overall and today's gain, and when the values
 * were worked out; "Refresh" asks again. A retail account also gets a link to add holdings held
 * elsewhere.
 */
class SummaryManager(private val events: Observer<PortfolioUiEvent>, private val isRetail: Boolean) {

    /**
     * The header is built once, so its Refresh action sends RefreshClicked for the life of this
     * manager.
     */
    private val header = HeaderItem("Portfolio summary", "Refresh") { events.onNext(PortfolioUiEvent.RefreshClicked) }
    private val content = Section()
    private val section = Section().apply {
        setHeader(header)
        add(content)
    }

    fun headerGroup(): Group = header

    fun contentGroup(): Group = content

    /**
     * The rows replace the previous content through update, so a call with new figures redraws the
     * section instead of appending to it.
     */
    fun createSection(summary: PortfolioData.Summary, lastTimestamp: Long?): Section {
        val rows = mutableListOf<Group>(
            row("Current value", EquityUiMapper.money(summary.current)),
            row("Invested", EquityUiMapper.money(summary.invested)),
            row("Overall gain", EquityUiMapper.gain(summary.gain, summary.gainPercent)),
            row("Today's gain", EquityUiMapper.signed(summary.dayGain))
        )
        // A null timestamp leaves out the Updated at row. Otherwise the timestamp is read as epoch
        // milliseconds and formatted with a fixed US locale, so month names stay English.
        lastTimestamp?.let { rows += row("Updated at", SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(Date(it))) }
        if (isRetail) {
            // Only retail accounts get this link, and tapping it sends SummaryAddHoldingsClicked.
            rows += DashboardRowItem(TextValue.fromText("Add holdings held elsewhere"), null) { events.onNext(PortfolioUiEvent.SummaryAddHoldingsClicked) }
        }
        content.update(rows)
        return section
    }

    private fun row(title: String, value: String) = DashboardRowItem(TextValue.fromText(title), null, value)
}
