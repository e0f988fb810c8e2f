/*
 * Binds a holding into the shared portfolio row, with its name as the title and its quantity and
 * average price formatted by PortfolioRows. The edit and delete buttons are hidden together when
 * readOnly, and each publishes its own UiEvent to events.
 */
package items

import android.view.View
import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import contract.UiEvent
import holdings.Holding
import io.reactivex.subjects.PublishSubject

/**
 * A holding held elsewhere: its name, quantity and average price. Unless [readOnly], its edit and
 * delete buttons are told to [events].
 */
class HoldingItem(private val holding: Holding, private val readOnly: Boolean, private val events: PublishSubject<UiEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_holding

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        PortfolioRows.bindRow(
            row, holding.name, row.context.getString(R.string.pf_holding_quantity, PortfolioRows.number(holding.quantity)),
            row.context.getString(R.string.pf_holding_price, PortfolioRows.money(holding.price))
        )
        val actions = if (readOnly) View.GONE else View.VISIBLE
        row.findViewById<View>(R.id.pf_edit).apply {
            visibility = actions
            setOnClickListener { events.onNext(UiEvent.HoldingSaved(holding)) }
        }
        row.findViewById<View>(R.id.pf_delete).apply {
            visibility = actions
            // The position is read when the button is tapped, not at bind, so it follows the row
            // if items above it were added or removed since then.
            setOnClickListener { events.onNext(UiEvent.SaveHoldings(viewHolder.bindingAdapterPosition)) }
        }
    }
}
