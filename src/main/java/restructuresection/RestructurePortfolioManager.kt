package restructuresection

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import io.reactivex.Observer
import presentation.PortfolioUiEvent
import text.TextValue

/** The card that offers to review the portfolio, shown when the server found nothing to point out. */
class RestructurePortfolioManager(private val events: Observer<PortfolioUiEvent>) {

    fun createSection(): Section = Section().apply {
        add(
            DashboardRowItem(
                TextValue.fromText("Restructure your portfolio"),
                TextValue.fromText("Review your holdings against your goals")
            ) { events.onNext(PortfolioUiEvent.RestructureClicked) }
        )
    }
}
