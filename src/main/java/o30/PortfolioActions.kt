package o30

import android.widget.Button
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.Observer
import t20.HomeEvent
import t20.NavigationTarget
import t20.dispatch

/** The start page's last row: a button to add funds, so the customer can make a first investment. */
class PortfolioActions(private val events: Observer<HomeEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_portfolio_actions

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<Button>(R.id.add_funds).setOnClickListener {
            events.dispatch(NavigationTarget.FundTransfer)
        }
    }
}
