/*
 * Builds the "Learn" section: a heading over one row per lesson card, showing the card's title and
 * detail, where a tapped row sends LessonClicked with that card to the events observer.
 */
package edumosection

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import homehelper.HeaderItem
import io.reactivex.Observer
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent
import text.TextValue

/** Lessons on investing; a tapped lesson opens its page. */
class EduMoManager(private val events: Observer<PortfolioUiEvent>) {

    /**
     * Each call makes a new section, and an empty list gives one with only its heading.
     */
    fun createSection(lessons: List<PortfolioData.Card>): Section = Section().apply {
        setHeader(HeaderItem("Learn"))
        addAll(lessons.map {
            DashboardRowItem(TextValue.fromText(it.title), TextValue.fromText(it.detail)) { events.onNext(PortfolioUiEvent.LessonClicked(it)) }
        })
    }
}
