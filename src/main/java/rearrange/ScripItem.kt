/*
 * A rearrange list row built from a scrip and its last tick. Its Groupie id is the scrip code
 * times 100 plus the exchange code, so scrip 500 on exchange 2 gets id 50002. update keeps the
 * newest quote for quoteKey and redraws the row. The drag handle asks the interactor to start a
 * drag, and the delete button sends a Delete event to the shared subject.
 */
package rearrange

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange
import com.calrirex.mobile.watchlist.scriprearrange.WatchlistInput
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import dz.BroadcastRequest
import dz.QuoteKey
import events.ScripRearrangeEvent
import io.reactivex.subjects.PublishSubject
import streaming.CommodityResponse
import streaming.Quote

/**
 * A row of the rearrange list: the scrip, its live price, a handle that starts a drag and a
 * button that asks to delete it from [watchlistId].
 */
class ScripItem(
    val scrip: ScripInfoReArrange,
    val watchlistId: WatchlistInput,
    private val itemInteractor: ScripRearrangeView,
    val request: BroadcastRequest,
    val quoteKey: QuoteKey,
    private val eventSubject: PublishSubject<ScripRearrangeEvent>
) : Item<GroupieViewHolder>(scrip.scripCode.toLong() * 100 + scrip.exchangeCode) {

    /**
     * Null until the first tick for quoteKey arrives; the price texts stay blank until then.
     */
    private var quote: Quote? = null

    override fun getLayout() = R.layout.item_scrip_rearrange

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtScripName).text = scrip.displayName
        view.findViewById<TextView>(R.id.txtScripDescription).text = scrip.description
        // Read once, so both price texts come from the same quote.
        val quote = quote
        view.findViewById<TextView>(R.id.txtLtp).text = quote?.let { "%.2f".format(it.lastPrice) } ?: ""
        view.findViewById<TextView>(R.id.txtChange).text =
            quote?.let { "%+.2f (%+.2f%%)".format(it.change, it.changePercent) } ?: ""
        // Starts the drag on touch down and returns false, so the touch is not consumed.
        view.findViewById<android.view.View>(R.id.ivDrag).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) itemInteractor.onStartDrag(viewHolder)
            false
        }
        view.findViewById<android.view.View>(R.id.ivDelete).setOnClickListener {
            eventSubject.onNext(ScripRearrangeEvent.Delete(scrip))
        }
    }

    /** Takes a tick of this scrip's price. */
    fun update(response: CommodityResponse) {
        // A tick for another scrip, or one with the same quote, leaves the row untouched.
        if (response.key != quoteKey || response.quote == quote) return
        quote = response.quote
        notifyChanged()
    }

    /**
     * The quote is compared too, so a new tick counts as changed content when the list is diffed.
     */
    override fun hasSameContentAs(other: Item<*>) = other is ScripItem && other.scrip == scrip && other.quote == quote
}
