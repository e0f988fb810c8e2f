package homehelper

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import homemodel.HomeCard
import io.reactivex.Observer

/** One card of a section, half the list's width; a tap tells the home which card it was. */
class CardItem(private val card: HomeCard, private val events: Observer<HomeEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_home_card

    override fun getSpanSize(spanCount: Int, position: Int) = 1

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.home_card_title).text = card.title
        viewHolder.itemView.findViewById<TextView>(R.id.home_card_subtitle).text = card.subtitle
        viewHolder.itemView.setOnClickListener { events.onNext(HomeEvent.ItemClick(card)) }
    }
}
