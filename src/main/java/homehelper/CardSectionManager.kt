package homehelper

import com.xwray.groupie.Section
import homemodel.HomeCards
import io.reactivex.Observer

/**
 * A home section of cards: a heading (with "See all" when the section has a products page,
 * [seeAllSection]) and its cards. Binding again shows the new cards in the same section.
 */
open class CardSectionManager(
    protected val events: Observer<HomeEvent>,
    private val seeAllSection: String? = null
) {
    protected val section = Section()

    open fun bind(data: HomeCards): Section {
        section.setHeader(
            if (seeAllSection == null) HeaderItem(data.title)
            else HeaderItem(data.title, "See all") { emitAction(events, HomeAction.SeeAll(seeAllSection)) }
        )
        section.update(data.cards.map { CardItem(it, events) })
        return section
    }
}
