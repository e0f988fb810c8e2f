/*
 * Builds a list section of bonds under a "Bonds" header. Each card becomes a row with its title
 * and detail. Tapping a row sends BondClicked with that card to the events observer.
 */
package bondsection

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import homehelper.HeaderItem
import io.reactivex.Observer
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent
import text.TextValue

/** Bonds on offer; a tapped bond opens its page. */
class BondManager(private val events: Observer<PortfolioUiEvent>) {

    fun createSection(bonds: List<PortfolioData.Card>): Section = Section().apply {
        setHeader(HeaderItem("Bonds"))
        addAll(bonds.map {
            DashboardRowItem(TextValue.fromText(it.title), TextValue.fromText(it.detail)) { events.onNext(PortfolioUiEvent.BondClicked(it)) }
        })
    }
}
