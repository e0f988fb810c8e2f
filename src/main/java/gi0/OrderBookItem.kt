/*
 * Tracks two flags: selected, the group picked in SelectionAdapter, and expanded, whether its
 * cards show. Becoming selected, at construction or through toggleSelection, emits LoadOrders so
 * the presenter fetches the group; cards come in through setCards and show only once
 * setExpanded(true) binds the row again. Deselecting collapses the row, but setCards and
 * clearCards do not redraw, so a call to setExpanded must follow them.
 */
package gi0

import a00.OrderBookFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.rxjava3.core.Observer
import selection.SelectionAdapter

/**
 * One group of the SIP book: its name and count; tapped, it opens (asking for its SIPs) or
 * closes. Its SIPs show as cards under it; a card's tap is told with the card's position.
 */
class OrderBookItem(
    val filter: OrderBookFilter,
    private val events: Observer<StockSipOrderBookEvent>,
    private val clickListener: OnItemClickListener,
    private var selected: Boolean
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var cards: List<OrderBookCardModel> = emptyList()
    private var expanded = false

    /**
     * An item created already selected asks for its SIPs at once, before it is in any adapter.
     */
    init {
        if (selected) events.onNext(StockSipOrderBookEvent.LoadOrders(filter))
    }

    override fun isSelected() = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
        // Selecting does not expand; only deselecting touches expanded, collapsing the row and
        // redrawing it.
        if (!selected) setExpanded(false)
    }

    /** Opens the group (its SIPs are asked for) or closes it. */
    fun toggleSelection() {
        // The flag is flipped first, so the check below sees the new state and LoadOrders goes out
        // only when the group opens.
        setSelected(!selected)
        if (selected) events.onNext(StockSipOrderBookEvent.LoadOrders(filter))
    }

    fun clearCards() {
        cards = emptyList()
    }

    fun setCards(cards: List<OrderBookCardModel>) {
        this.cards = cards
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        notifyChanged()
    }

    override fun getLayout() = R.layout.item_sip_order_group

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.sip_group_title).text = filter.name
        view.findViewById<TextView>(R.id.sip_group_count).text = filter.count.toString()
        view.setOnClickListener { clickListener.onItemClick(this, it) }
        val container = view.findViewById<LinearLayout>(R.id.sip_group_cards)
        // Card rows are rebuilt on every bind; without this, a recycled view would keep the
        // previous group's cards.
        container.removeAllViews()
        container.visibility = if (expanded) View.VISIBLE else View.GONE
        if (!expanded) return
        cards.forEachIndexed { index, card ->
            val row = LayoutInflater.from(view.context).inflate(R.layout.item_sip_order_card, container, false)
            row.findViewById<TextView>(R.id.sip_card_title).text = card.title
            row.findViewById<TextView>(R.id.sip_card_instalment).text = card.instalment
            row.findViewById<TextView>(R.id.sip_card_period).text = card.period
            row.findViewById<TextView>(R.id.sip_card_status).text = card.status
            // index is the card's place in cards, which the presenter looks up in the SIP list it
            // last loaded for the opened group.
            row.setOnClickListener { events.onNext(StockSipOrderBookEvent.OpenOrder(index)) }
            container.addView(row)
        }
    }
}
