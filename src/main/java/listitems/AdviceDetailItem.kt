/*
 * Renders one AdviceCard as a call row and acts as a StreamingItem: model exposes the card to the
 * streaming side, and refresh redraws the row through notifyChanged. bind builds the title, tab
 * line, entry, target and stop-loss prices, and the last or exit price from the card. The Details
 * tap pushes an OpenDetail event carrying the advice's symbol, expiry, strike and type.
 */
package listitems

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import domain.AdviceState
import io.reactivex.rxjava3.subjects.PublishSubject
import presentation.AdviceCard
import uievents.AdviceFilterUiEvent
import presentation.OpenDetailArgs
import streaming.StreamingItem
import java.util.Locale

/**
 * One call's row: side and scrip, its tab ([tabs]: category and sub-category), entry, target, stop
 * loss and the last price, live while the call is open. Its "Details" opens the scrip through [events].
 */
class AdviceDetailItem(
    val card: AdviceCard,
    private val events: PublishSubject<AdviceFilterUiEvent>,
    private val tabs: Pair<String, String>
) : Item<GroupieViewHolder>(), StreamingItem {

    override val model get() = card

    override fun refresh() = notifyChanged()

    override fun getLayout() = R.layout.item_advice_detail

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val advice = card.advice
        val context = view.context
        view.findViewById<TextView>(R.id.tv_advice_title).text = "${advice.action.actionName} ${card.title}"
        // Blank parts are dropped, so ("Equity", "") shows "Equity" while two filled parts show
        // "Equity · Intraday".
        view.findViewById<TextView>(R.id.tv_advice_tab).text = listOf(tabs.first, tabs.second).filter { it.isNotBlank() }.joinToString(" · ")
        view.findViewById<TextView>(R.id.tv_advice_prices).text = context.getString(
            R.string.advice_prices, price(advice.entry), price(advice.target), price(advice.stopLoss)
        )
        // An open call labels the price as last price and any other state as exit price; a null
        // lastPrice shows "-".
        view.findViewById<TextView>(R.id.tv_advice_last_price).text = context.getString(
            if (advice.state == AdviceState.OPEN) R.string.advice_last_price else R.string.advice_exit_price,
            card.lastPrice?.let { price(it) } ?: "-"
        )
        view.findViewById<TextView>(R.id.tv_advice_detail).setOnClickListener {
            events.onNext(AdviceFilterUiEvent.OpenDetail(OpenDetailArgs(advice.symbol, advice.expiry, advice.strike, advice.type)))
        }
    }

    /**
     * Always two decimals in US format regardless of device locale, e.g. 1234.5 becomes "1234.50".
     */
    private fun price(value: Double) = String.format(Locale.US, "%.2f", value)

    /**
     * Rows count as the same item when their advices are equal, so a refreshed card for that
     * advice keeps its row.
     */
    override fun isSameAs(other: Item<*>) = other is AdviceDetailItem && other.card.advice == card.advice
}
