package searchitems

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import databinding.ItemSearchScripBinding
import searchcontract.PotDetailPresenter
import selection.SelectionAdapter

/**
 * A scrip row of the search page, [T] being its binding: the scrip's symbol, name and live price,
 * and whether the row is selected; each kind of row adds its own action.
 */
abstract class SearchItem<T : ItemSearchScripBinding>(val item: PotDetailPresenter) :
    Item<GroupieViewHolder>(item.details.scrip.run { exchangeCode.toLong() shl 32 or scripCode.toLong() }),
    SelectionAdapter.Item {

    private var selected = false

    override fun getLayout() = R.layout.item_search_scrip

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun isSelected() = selected

    /** Shows the row's price again after a tick. */
    fun refresh() = notifyChanged()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val binding = ItemSearchScripBinding.bind(viewHolder.itemView)
        val details = item.details
        binding.tvSymbol.text = details.scrip.symbol
        binding.tvName.text = details.name
        binding.tvPrice.text = "%.2f".format(details.lastPrice)
        binding.tvChange.text = "%+.2f (%+.2f%%)".format(details.change, details.changePercent)
        @Suppress("UNCHECKED_CAST")
        bind(binding as T, viewHolder)
    }

    abstract fun bind(binding: T, viewHolder: GroupieViewHolder)
}
