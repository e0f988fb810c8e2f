package mapper

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import homemapper.HomeUiMapper
import homemodel.HomeScrip

/** One row of a markets table: name, value and move, green when up and red when down; live prices update it. */
class MarketRowItem(var scrip: HomeScrip, private val mapper: HomeUiMapper) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_market_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.market_row_name).text = scrip.symbol
        view.findViewById<TextView>(R.id.market_row_price).text = mapper.price(scrip.lastPrice)
        view.findViewById<TextView>(R.id.market_row_change).apply {
            text = mapper.change(scrip)
            setTextColor(ContextCompat.getColor(view.context, if (mapper.isUp(scrip)) R.color.home_up else R.color.home_down))
        }
    }
}
