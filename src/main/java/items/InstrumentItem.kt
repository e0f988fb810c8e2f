package items

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import legs.StrategyLeg
import presentation.PotDetailFormatter

/** One leg of the strategy: buy or sell, the option, the quantity for the lots chosen and its live premium. */
class InstrumentItem(
    val leg: StrategyLeg,
    val optionDetails: String,
    val lotSize: Int,
    var multiplier: Int
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        bindRow(viewHolder.itemView, "${leg.instrument.transactionType.actionName} ${leg.displayName.orEmpty()}",
            context.getString(R.string.insta_leg_quantity, lotSize * multiplier, optionDetails),
            PotDetailFormatter.formatPrice(leg.quote.ltp, leg.instrument.scrip.segment))
    }

    fun refresh() = notifyChanged()
}
