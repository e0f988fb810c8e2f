/*
 * Shows one ready-made option pot as a Groupie row and sends its taps into a subject that the
 * list's rows share.
 */
package positions

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject
import model.PotCategoryListState

/**
 * A free option pot: its name, underlying and view, under the chosen category's [filterTitle]; a
 * tap reports [FreeOptionsPotDetailEvent.VariantSelected].
 */
class PositionItem(
    private val scrip: PotCategoryListState.Scrip,
    private val events: PublishSubject<FreeOptionsPotDetailEvent>,
    private val filterTitle: String
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_free_option_pot

    /**
     * The strategy id lets the adapter match this row across list updates.
     */
    override fun getId() = scrip.strategy.id.toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val strategy = scrip.strategy
        view.findViewById<TextView>(R.id.insta_pot_name).text = strategy.name
        // An empty filterTitle falls back to the strategy's own view, so with view Bullish the
        // line shows the symbol and Bullish.
        view.findViewById<TextView>(R.id.insta_pot_detail).text =
            view.context.getString(R.string.insta_pot_detail, strategy.symbol, filterTitle.ifEmpty { strategy.view })
        view.setOnClickListener { events.onNext(FreeOptionsPotDetailEvent.VariantSelected(strategy)) }
    }

    /**
     * Rows with an equal scrip and title are not bound again.
     */
    override fun hasSameContentAs(other: Item<*>) = other is PositionItem && other.scrip == scrip && other.filterTitle == filterTitle
}
