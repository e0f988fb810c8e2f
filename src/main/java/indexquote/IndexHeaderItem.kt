/*
 * Shows the index's name, price, and absolute and percent change, with a follow button that
 * publishes a Watchlist event on the shared subject; live ticks replace its model the way they do
 * in the constituent rows.
 */
package indexquote

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import quotemodel.QuoteUiModel
import streaming.Quote

/** The index's name and live price; an eligible user can follow it in a watchlist from here. */
class IndexHeaderItem(
    var model: QuoteUiModel,
    private val eligible: Boolean,
    private val events: PublishSubject<IndexQuoteUiEvent>
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_index_quote_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tvIndexName).text = model.name
        view.findViewById<TextView>(R.id.tvIndexPrice).text = "%.2f".format(model.lastPrice)
        // Example: a change of 12.5 and a percent of 0.6 show as +12.50 (+0.60%).
        view.findViewById<TextView>(R.id.tvIndexChange).text = "%+.2f (%+.2f%%)".format(model.change, model.changePercent)
        view.findViewById<View>(R.id.btnFollowIndex).apply {
            // The button is GONE rather than INVISIBLE, so an ineligible user's header leaves no
            // empty space.
            visibility = if (eligible) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(IndexQuoteUiEvent.Watchlist) }
        }
    }

    /** Takes a live tick; true when it changed what is shown. */
    fun update(quote: Quote): Boolean {
        val updated = model.copy(lastPrice = quote.lastPrice, change = quote.change, changePercent = quote.changePercent)
        // Data class equality means a tick that keeps the price, change and percent unchanged
        // returns false, so the caller skips notifyChanged.
        if (updated == model) return false
        model = updated
        return true
    }
}
