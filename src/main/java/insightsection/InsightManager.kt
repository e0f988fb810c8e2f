package insightsection

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import homehelper.HeaderItem
import io.reactivex.Observer
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent
import text.TextValue

/** What the server points out about the portfolio; a tapped insight offers to restructure it. */
class InsightManager(private val events: Observer<PortfolioUiEvent>) {

    fun createSection(insights: List<PortfolioData.Insight>): Section = Section().apply {
        setHeader(HeaderItem("Insights"))
        addAll(insights.map {
            DashboardRowItem(TextValue.fromText(it.title), TextValue.fromText(it.detail)) { events.onNext(PortfolioUiEvent.InsightClicked(it)) }
        })
    }
}
