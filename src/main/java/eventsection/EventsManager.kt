/*
 * Fills one corporate-events section and turns taps on its cards into portfolio events for the
 * observer.
 */
package eventsection

import android.view.View
import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import homehelper.HeaderItem
import io.reactivex.Observer
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent

/** Coming corporate events of the held scrips; "See all" and a tapped event open the events page. */
class EventsManager(private val events: Observer<PortfolioUiEvent>) {

    /**
     * One section is kept and updated in place, so calling createSection again refreshes the same
     * group instead of adding another.
     */
    private val section = Section()

    fun createSection(corporateEvents: List<PortfolioData.Event>): Section {
        section.setHeader(HeaderItem("Corporate events", "See all") { events.onNext(PortfolioUiEvent.EventsSeeAllClicked) })
        section.update(corporateEvents.map { MfCardItem(it.symbol, it.detail, it.date, it, null) })
        return section
    }

    fun onItemClick(item: Item<*>, view: View) {
        // A click on a card from another section of a shared adapter has a negative position here
        // and is ignored. A card whose entry is not an event sends nothing.
        if (section.getPosition(item) < 0) return
        ((item as? MfCardItem)?.entry as? PortfolioData.Event)?.let { events.onNext(PortfolioUiEvent.EventClicked(it)) }
    }
}
