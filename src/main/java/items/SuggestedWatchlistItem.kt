/*
 * Shows a suggested watchlist's name and its scrips' symbols, with an item id taken from the
 * suggestion's id. Tapping the add button publishes AddScrip with the whole suggestion.
 */
package items

import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import presentation.WatchlistUiEvent
import watchlistdomain.SuggestedWatchlist

/** A suggested watchlist for a customer with none: its name, its scrips and a button that adds it. */
class SuggestedWatchlistItem(
    private val suggested: SuggestedWatchlist,
    private val uiEvents: PublishSubject<WatchlistUiEvent>
) : Item<GroupieViewHolder>(suggested.id.toLong()) {

    override fun getLayout() = R.layout.item_suggested_watchlist

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtSuggestedName).text = suggested.name
        // Symbols are joined with commas, so three scrips give A, B, C, and a suggestion with no
        // scrips leaves the line empty.
        view.findViewById<TextView>(R.id.txtSuggestedScrips).text = suggested.scrips.joinToString(", ") { it.symbol }
        view.findViewById<Button>(R.id.btnAddSuggested).setOnClickListener { uiEvents.onNext(WatchlistUiEvent.AddScrip(suggested)) }
    }
}
