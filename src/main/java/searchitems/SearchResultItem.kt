package searchitems

import android.view.View
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import databinding.ItemSearchScripBinding
import instasearch.UiEvent
import io.reactivex.subjects.PublishSubject
import searchcontract.PotDetailPresenter

/**
 * A row of the option search: a tap selects it, and the selected row offers to open the scrip.
 * [sourceIndex] is the place in the page it was opened from that the row belongs to.
 */
class SearchResultItem(
    item: PotDetailPresenter,
    val sourceIndex: Int,
    private val clickListener: OnItemClickListener,
    selected: Boolean,
    private val events: PublishSubject<UiEvent>
) : SearchItem<ItemSearchScripBinding>(item) {

    init {
        setSelected(selected)
    }

    fun toggleSelection() = setSelected(!isSelected())

    /** The row shows its action only while selected, so it is drawn again when that changes. */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        notifyChanged()
    }

    override fun bind(binding: ItemSearchScripBinding, viewHolder: GroupieViewHolder) {
        binding.root.setOnClickListener { clickListener.onItemClick(this, it) }
        binding.cbSelect.visibility = View.GONE
        binding.btnAction.visibility = if (isSelected()) View.VISIBLE else View.GONE
        binding.btnAction.setText(R.string.quote_search_open_quote)
        binding.btnAction.setOnClickListener { events.onNext(UiEvent.Select(item.details)) }
    }
}
