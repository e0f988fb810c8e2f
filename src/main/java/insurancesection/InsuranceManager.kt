/*
 * Fills one reused Groupie section with an Insurance header and a card per policy, or with a
 * single placeholder card when the list is empty; onItemClick turns taps on that section's policy
 * cards into InsuranceClicked events.
 */
package insurancesection

import android.view.View
import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import homehelper.HeaderItem
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent
import io.reactivex.Observer

/** The customer's insurance policies; says so when there are none. A tapped policy opens its page. */
class InsuranceManager(private val events: Observer<PortfolioUiEvent>) {

    private val section = Section()

    fun createSection(insurances: List<PortfolioData.Card>): Section {
        section.setHeader(HeaderItem("Insurance"))
        section.update(
            if (insurances.isEmpty()) listOf(MfCardItem("No insurance policies", "You hold no policy with us yet", "", Unit, null))
            else insurances.map { MfCardItem(it.title, it.detail, "", it, null) }
        )
        return section
    }

    fun onItemClick(item: Item<*>, view: View) {
        // Items from other sections are ignored here; the placeholder card's entry is Unit, so its
        // cast to Card fails and nothing is sent.
        if (section.getPosition(item) < 0) return
        ((item as? MfCardItem)?.entry as? PortfolioData.Card)?.let { events.onNext(PortfolioUiEvent.InsuranceClicked(it)) }
    }
}
