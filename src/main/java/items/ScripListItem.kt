/*
 * Binds a watchlist scrip with its price, change and change percent, and keeps its own expanded
 * flag. toggleExpanded and collapse flip the flag and rebind, and bind shows or hides the action
 * strip from it. Each action button publishes a WatchlistUiEvent built from the scrip at bind
 * time, and the option chain button is hidden for instruments without a chain. The item id is
 * scripCode times 100 plus exchangeCode: scrip 500325 on exchange 1 gives 50032501. It stays
 * distinct only while exchange codes stay below 100.
 */
package items

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import expansion.ExpansionController
import formatting.toPercentText
import formatting.toPriceText
import io.reactivex.subjects.PublishSubject
import presentation.WatchlistScrip
import presentation.WatchlistUiEvent

/**
 * A watchlist row: the scrip and its live price. A tap goes to [itemClickListener] (which expands
 * it); expanded, it shows the buy, sell, details, chart, option chain and delete actions, each
 * reported on [uiEvents]. A long press goes to [longClickListener].
 */
class ScripListItem(
    val watchlistScrip: WatchlistScrip,
    private val uiEvents: PublishSubject<WatchlistUiEvent>,
    private val itemClickListener: OnItemClickListener,
    private var expanded: Boolean,
    private val longClickListener: View.OnLongClickListener
) : Item<GroupieViewHolder>(watchlistScrip.scrip.scripCode * 100L + watchlistScrip.scrip.exchangeCode), ExpansionController.Expandable {

    override fun getLayout() = R.layout.item_watchlist_scrip

    override fun isExpanded() = expanded

    fun toggleExpanded() {
        expanded = !expanded
        notifyChanged()
    }

    override fun collapse() {
        expanded = false
        notifyChanged()
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val scrip = watchlistScrip
        view.findViewById<TextView>(R.id.txtScripName).text = scrip.scrip.symbol
        view.findViewById<TextView>(R.id.txtScripPrice).text = scrip.lastPrice.toPriceText()
        view.findViewById<TextView>(R.id.txtScripChange).text = "${scrip.change.toPriceText()} ${scrip.changePercent.toPercentText()}"
        // Taps do not toggle the flag here; expansion changes only through toggleExpanded or
        // collapse.
        view.setOnClickListener { itemClickListener.onItemClick(this, it) }
        view.setOnLongClickListener(longClickListener)
        view.findViewById<View>(R.id.lyScripActions).visibility = if (expanded) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnOptionChain).visibility =
            if (scrip.scrip.instrument.hasOptionChain()) View.VISIBLE else View.GONE
        // Listeners are set on every bind, because the view may be recycled from another scrip and
        // would otherwise publish that scrip's events.
        listOf(
            R.id.btnBuy to WatchlistUiEvent.BuyScrip(scrip),
            R.id.btnSell to WatchlistUiEvent.SellScrip(scrip),
            R.id.btnDetails to WatchlistUiEvent.ScripDetails(scrip),
            R.id.btnChart to WatchlistUiEvent.ScripChart(scrip),
            R.id.btnOptionChain to WatchlistUiEvent.OptionChain(scrip),
            R.id.btnDelete to WatchlistUiEvent.DeleteScrip(scrip)
        ).forEach { (id, event) -> view.findViewById<View>(id).setOnClickListener { uiEvents.onNext(event) } }
    }
}
