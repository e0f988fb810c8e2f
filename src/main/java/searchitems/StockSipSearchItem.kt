package searchitems

import android.view.View
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.OnItemLongClickListener
import databinding.ItemSearchScripBinding
import io.reactivex.subjects.PublishSubject
import searchcontract.PotDetailPresenter
import searchcontract.UiEvent

/**
 * A row of the stock SIP search: a tap puts the scrip into the SIP cart or takes it out, a long
 * press turns bulk selection on or off, and in bulk selection a ticked row's scrip goes into the
 * cart.
 */
class StockSipSearchItem(
    item: PotDetailPresenter,
    private val clickListener: OnItemClickListener,
    private val events: PublishSubject<UiEvent>,
    private val isBulkOrderEnabled: Boolean,
    private val longClickListener: OnItemLongClickListener
) : SearchItem<ItemSearchScripBinding>(item) {

    init {
        setSelected(isBulkOrderEnabled)
    }

    override fun bind(binding: ItemSearchScripBinding, viewHolder: GroupieViewHolder) {
        binding.root.setOnClickListener { clickListener.onItemClick(this, it) }
        binding.root.setOnLongClickListener { longClickListener.onItemLongClick(this, it) }
        binding.btnAction.visibility = View.GONE
        binding.cbSelect.visibility = if (isSelected() || isBulkOrderEnabled) View.VISIBLE else View.GONE
        binding.cbSelect.setOnCheckedChangeListener(null)
        binding.cbSelect.isChecked = item.details.isOrderPlaced
        binding.cbSelect.contentDescription = binding.root.context.getString(
            if (item.details.isOrderPlaced) R.string.quote_search_in_sip_cart else R.string.quote_search_add_sip_cart
        )
        binding.cbSelect.setOnCheckedChangeListener { _, checked ->
            if (checked && !item.details.isOrderPlaced) events.onNext(UiEvent.Sip(listOf(item.details.scrip)))
        }
    }
}
