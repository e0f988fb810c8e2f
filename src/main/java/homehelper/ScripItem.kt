package homehelper

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import homemapper.HomeUiMapper
import homemodel.HomeScrip
import io.reactivex.Observer

/**
 * One scrip with its live price and move, green when up and red when down; [note] is a line of its
 * own under the name (a research call, say). The "+" adds the scrip to the user's watchlist.
 */
class ScripItem(
    var scrip: HomeScrip,
    private val mapper: HomeUiMapper,
    private val events: Observer<HomeEvent>,
    private val note: String = ""
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_home_scrip

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.home_scrip_symbol).text =
            if (note.isEmpty()) scrip.symbol else "${scrip.symbol}\n$note"
        view.findViewById<TextView>(R.id.home_scrip_price).text = mapper.price(scrip.lastPrice)
        view.findViewById<TextView>(R.id.home_scrip_change).apply {
            text = mapper.change(scrip)
            setTextColor(ContextCompat.getColor(view.context, if (mapper.isUp(scrip)) R.color.home_up else R.color.home_down))
        }
        view.findViewById<TextView>(R.id.home_scrip_watch).setOnClickListener { events.onNext(HomeEvent.Watchlist(scrip)) }
    }
}
