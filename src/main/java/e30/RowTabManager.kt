package e30

import android.view.View
import com.xwray.groupie.Item
import homemodel.HomeCard
import homemodel.HomeCards
import io.reactivex.Observer
import o30.TextRowItem
import t20.HomeEvent

/**
 * A section of the older home whose rows the list's own click handler reports ([onClick] gets
 * every tapped row of the list): a tapped row of this section opens the page its card names.
 */
open class RowTabManager(protected val events: Observer<HomeEvent>) {

    private val tab = MarketTab()
    private var rows: Map<Item<*>, HomeCard> = emptyMap()

    fun create(cards: HomeCards): MarketTab {
        rows = cards.cards.associateBy { TextRowItem(it.title, it.subtitle) }
        tab.showRows(cards.title, rows.keys.toList())
        return tab
    }

    /** Opens the page of [item]'s card when [item] is one of this section's rows. */
    fun onClick(item: Item<*>, view: View) {
        rows[item]?.let { events.onNext(eventFor(it)) }
    }

    /** The event a tapped card sends: its page opens. */
    protected open fun eventFor(card: HomeCard): HomeEvent = HomeEvent.ShowDetails(card.pageId)
}
