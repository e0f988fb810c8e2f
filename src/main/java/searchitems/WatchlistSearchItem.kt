/*
 * The row's button always shows and toggles the scrip's watchlist membership: bind reads
 * isWatchListed to pick both the label and the event, Delete when listed and Watch otherwise, sent
 * on the shared events subject.
 */
package searchitems

import android.view.View
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import databinding.ItemSearchScripBinding
import io.reactivex.subjects.PublishSubject
import searchcontract.PotDetailPresenter
import searchcontract.UiEvent

/** A row of the watchlist search: adds the scrip to the watchlist, or takes it out once it is there. */
class WatchlistSearchItem(
    item: PotDetailPresenter,
    private val clickListener: OnItemClickListener,
    private val events: PublishSubject<UiEvent>
) : SearchItem<ItemSearchScripBinding>(item) {

    override fun bind(binding: ItemSearchScripBinding, viewHolder: GroupieViewHolder) {
        binding.root.setOnClickListener { clickListener.onItemClick(this, it) }
        binding.cbSelect.visibility = View.GONE
        binding.btnAction.visibility = View.VISIBLE
        // Read once per bind, so a tap sends the action the row showed at that bind.
        val listed = item.details.isWatchListed
        binding.btnAction.setText(if (listed) R.string.quote_search_remove_watchlist else R.string.quote_search_add_watchlist)
        binding.btnAction.setOnClickListener {
            events.onNext(if (listed) UiEvent.Delete(item.details) else UiEvent.Watch(item.details))
        }
    }
}
