package nfo

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.UiEvent
import io.reactivex.rxjava3.subjects.PublishSubject
import models.NfoItem

/** A new fund offer's row: the scheme, the dates it is open and the least one can invest. */
class NfoListItem(private val nfo: NfoItem, @Suppress("UNUSED_PARAMETER") events: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_nfo

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_nfo_name).text = nfo.schemeName
        view.findViewById<TextView>(R.id.mf_nfo_dates).text =
            view.context.getString(R.string.mf_nfo_dates, nfo.openDate, nfo.closeDate)
        view.findViewById<TextView>(R.id.mf_nfo_min).text = view.context.getString(R.string.mf_nfo_min, nfo.minAmount)
    }
}
