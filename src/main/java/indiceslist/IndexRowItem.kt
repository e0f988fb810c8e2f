package indiceslist

import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.IndicesUiEvent
import indicesmodel.IndexInfo
import io.reactivex.subjects.PublishSubject

/** An index list's row: its name and a button that follows it as a watchlist or stops following it. */
class IndexRowItem(
    private var info: IndexInfo,
    private val uiEvent: PublishSubject<IndicesUiEvent>
) : Item<GroupieViewHolder>(info.indexId.toLong()) {

    fun info() = info

    override fun getLayout() = R.layout.item_index_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtIndexName).text = info.name
        view.findViewById<Button>(R.id.btnFollow).apply {
            setText(if (info.added) R.string.wl_button_remove else R.string.wl_button_add)
            setOnClickListener { uiEvent.onNext(IndicesUiEvent.IndicesRefreshEvent(info)) }
        }
    }

    /** The index is now followed by the watchlist [watchlistId]. */
    fun updateId(watchlistId: Int) {
        info = info.copy(id = watchlistId, added = true)
        notifyChanged()
    }

    /** The index is no longer followed. */
    fun remove() {
        info = info.copy(id = info.indexId, added = false)
        notifyChanged()
    }

    override fun hasSameContentAs(other: com.xwray.groupie.Item<*>) = other is IndexRowItem && other.info == info
}
