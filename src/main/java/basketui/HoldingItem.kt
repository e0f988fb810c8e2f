/*
 * Binds one basket holding, held in a LegUiModel, into a Groupie row. bind reads the leg's fixed
 * fields and also the model's live last price, value and return, so once the model takes a tick,
 * refresh makes Groupie run bind again through notifyChanged.
 */
package basketui

import android.content.Context
import basketmodel.LegUiModel
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.toPercentText
import xj.MoneyFormatter

/** One holding of an invested basket: scrip, quantity, bought and last price, value now and return. */
class HoldingItem(private val context: Context?, private val model: LegUiModel) : Item<GroupieViewHolder>() {

    /**
     * Returns the same LegUiModel instance the row binds, so a change to its last price shows at
     * the next bind.
     */
    fun data() = model

    /** Shows the holding's last price again. */
    fun refresh() = notifyChanged()

    override fun getLayout() = R.layout.item_basket_holding

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val leg = model.detail
        view.findViewById<TextView>(R.id.holding_symbol).text = leg.symbol
        view.findViewById<TextView>(R.id.holding_quantity).text = leg.quantity.toString()
        view.findViewById<TextView>(R.id.holding_average_price).text = MoneyFormatter.format(leg.averagePrice)
        view.findViewById<TextView>(R.id.holding_last_price).text = MoneyFormatter.format(model.lastPrice)
        view.findViewById<TextView>(R.id.holding_value).text = MoneyFormatter.format(model.currentValue)
        view.findViewById<TextView>(R.id.holding_return).apply {
            text = model.returnPercent.toPercentText()
            // Colour is set only when a context was given; a zero return counts as a gain, e.g.
            // 0.0 gets buy_color and -0.5 gets sell_color.
            context?.let { setTextColor(ContextCompat.getColor(it, if (model.returnPercent >= 0) R.color.buy_color else R.color.sell_color)) }
        }
    }
}
