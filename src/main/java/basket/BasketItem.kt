package basket

import android.widget.TextView
import basketmodel.LegUiModel
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import xj.MoneyFormatter

/**
 * One scrip of a curated basket: its quantity a unit and its last price. [toggle] flips the row's
 * tick mark, so each tick that moves its price shows.
 */
class BasketItem(private val model: LegUiModel) : Item<GroupieViewHolder>() {

    private var ticked = false

    fun viewModel() = model

    fun toggle() {
        ticked = !ticked
        notifyChanged()
    }

    override fun getLayout() = R.layout.item_basket_scrip

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val leg = model.detail
        view.findViewById<TextView>(R.id.basket_scrip_symbol).text = leg.symbol
        view.findViewById<TextView>(R.id.basket_scrip_quantity).text = leg.quantity.toString()
        view.findViewById<TextView>(R.id.basket_scrip_price).apply {
            text = MoneyFormatter.format(model.lastPrice)
            isActivated = ticked
        }
        view.findViewById<TextView>(R.id.basket_scrip_surveillance).visibility =
            if (leg.isSurveillance) android.view.View.VISIBLE else android.view.View.GONE
    }
}
