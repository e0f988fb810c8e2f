/*
 * Builds on SearchItem's shared row: the row tap goes to clickListener, and while the row is
 * selected its button logs the scrip's symbol and emits Select with basketId on the shared events
 * subject.
 */
package searchitems

import analytics.BlitzllamaLogger
import android.view.View
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import databinding.ItemSearchScripBinding
import io.reactivex.subjects.PublishSubject
import searchcontract.PotDetailPresenter
import searchcontract.UiEvent

/** A row of the quote search: a tap selects it, and the selected row offers to open the scrip's quote. */
class ScripSearchItem(
    item: PotDetailPresenter,
    private val basketId: Int,
    private val clickListener: OnItemClickListener,
    selected: Boolean,
    private val events: PublishSubject<UiEvent>,
    private val blitzllamaLogger: BlitzllamaLogger
) : SearchItem<ItemSearchScripBinding>(item) {

    init {
        setSelected(selected)
    }

    /**
     * Only flips the flag without redrawing, so the button shows the change when the row is next
     * bound.
     */
    fun toggle() = setSelected(!isSelected())

    override fun bind(binding: ItemSearchScripBinding, viewHolder: GroupieViewHolder) {
        binding.root.setOnClickListener { clickListener.onItemClick(this, it) }
        binding.cbSelect.visibility = View.GONE
        binding.btnAction.visibility = if (isSelected()) View.VISIBLE else View.GONE
        binding.btnAction.setText(R.string.quote_search_open_quote)
        binding.btnAction.setOnClickListener {
            blitzllamaLogger.logEvent("search_quote_opened", item.details.scrip.symbol)
            // A basketId of 0 means none: the presenter then opens the quote without one.
            events.onNext(UiEvent.Select(item.details, basketId))
        }
    }
}
