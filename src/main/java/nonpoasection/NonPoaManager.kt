/*
 * Builds a notice section about holdings that need authorisation and reuses one Section, so
 * repeated calls replace its rows. Tapping the row sends the NonPoa data back as a NonPoaClicked
 * event.
 */
package nonpoasection

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import io.reactivex.Observer
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent
import text.TextValue

/** A notice of the holdings that need authorisation before they can be sold; empty when none do. */
class NonPoaManager(private val events: Observer<PortfolioUiEvent>) {

    /**
     * Kept across calls, so the returned Section stays the same object while its contents change.
     */
    private val section = Section()

    fun createSection(nonPoa: PortfolioData.NonPoa?): Section {
        // A null nonPoa, or a pending count of zero or less, gives an empty list, which clears the
        // section.
        section.update(
            listOfNotNull(
                nonPoa?.takeIf { it.pending > 0 }?.let {
                    DashboardRowItem(
                        TextValue.fromText("${it.pending} holding(s) need your authorisation before you can sell them"),
                        TextValue.fromText("Authorise now")
                    ) { events.onNext(PortfolioUiEvent.NonPoaClicked(it)) }
                }
            )
        )
        return section
    }
}
