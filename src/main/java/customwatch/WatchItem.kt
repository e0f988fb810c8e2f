/*
 * Binds one custom watchlist row and pushes the user's taps onto a shared event subject, leaving
 * every decision to the presenter. The row's stable id is the watchlist id, so the adapter can
 * match rows across updates. setDefault replaces the held copy and rebinds the row.
 */
package customwatch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import drag.ItemDragListener
import events.IndicesUiEvent
import io.reactivex.subjects.PublishSubject
import watchlistdomain.Watchlist

/**
 * A custom watchlist's row: its name and scrip count, a handle that starts a drag, a star that
 * makes it the default watchlist and a button that asks to delete it.
 */
class WatchItem(
    watchlist: Watchlist,
    private val dragListener: ItemDragListener,
    private val events: PublishSubject<IndicesUiEvent>,
    private val longClickListener: View.OnLongClickListener
) : Item<GroupieViewHolder>(watchlist.id.toLong()) {

    /**
     * Replaced only by setDefault, which copies it; hasSameContentAs compares it to decide whether
     * a row must redraw.
     */
    var watchlist = watchlist
        private set

    override fun getLayout() = R.layout.item_custom_watch

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtWatchlistName).text = watchlist.name
        view.findViewById<TextView>(R.id.txtScripCount).text =
            view.resources.getQuantityString(R.plurals.wl_scrip_count, watchlist.scripCount, watchlist.scripCount)
        view.findViewById<ImageView>(R.id.ivDefault).apply {
            isSelected = watchlist.isDefault
            setImageResource(if (watchlist.isDefault) R.drawable.wl_ic_default_on else R.drawable.wl_ic_default_off)
            // Tapping the star on the current default does nothing; only a non-default watchlist
            // sends an Edit.
            setOnClickListener { if (!watchlist.isDefault) events.onNext(IndicesUiEvent.Edit(watchlist)) }
        }
        // Always sent unconfirmed, so the presenter first answers with a confirm dialog.
        view.findViewById<View>(R.id.ivDelete).setOnClickListener { events.onNext(IndicesUiEvent.Delete(watchlist, confirmed = false)) }
        view.findViewById<View>(R.id.ivDrag).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) dragListener.onStartDrag(viewHolder)
            // Returning false leaves the touch unconsumed, so the view's other touch handling
            // still gets it.
            false
        }
        view.setOnLongClickListener(longClickListener)
    }

    fun setDefault(isDefault: Boolean) {
        watchlist = watchlist.copy(isDefault = isDefault)
        notifyChanged()
    }

    fun refresh() = notifyChanged()

    override fun hasSameContentAs(other: Item<*>) = other is WatchItem && other.watchlist == watchlist
}
