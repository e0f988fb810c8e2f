/*
 * Builds the portfolio's profit and loss section: a header whose Report link sends
 * ProfitLossReportClicked into events, then three rows in a fixed order.
 */
package profitlosssection

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import homehelper.HeaderItem
import io.reactivex.Observer
import mapper.EquityUiMapper
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent
import text.TextValue

/** Unrealised, today's and realised profit and loss; "Report" opens the P&L report. */
class ProfitLossManager(private val events: Observer<PortfolioUiEvent>) {

    /**
     * A new Section is built on each call and nothing is kept, so new figures need a new section.
     */
    fun createSection(profitLoss: PortfolioData.ProfitLoss): Section = Section().apply {
        // The lambda runs only on a tap, and each tap emits one event.
        setHeader(HeaderItem("Profit & loss", "Report") { events.onNext(PortfolioUiEvent.ProfitLossReportClicked) })
        // Each row shows its value through EquityUiMapper.signed, and every row's middle argument
        // is null.
        addAll(
            listOf(
                "Unrealised" to profitLoss.unrealised,
                "Today" to profitLoss.today,
                "Realised" to profitLoss.realised
            ).map { (title, value) -> DashboardRowItem(TextValue.fromText(title), null, EquityUiMapper.signed(value)) }
        )
    }
}
