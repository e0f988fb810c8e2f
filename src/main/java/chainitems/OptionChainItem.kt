package chainitems

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import databinding.ItemOptionChainBinding
import ef0.CashEvent
import io.reactivex.subjects.PublishSubject
import presentation.OptionChainData
import presentation.OptionLeg
import selection.SelectionAdapter
import streaming.CommodityResponse
import swipe.SwipeItemManager

/**
 * A strike of the option chain: its call's live price, the strike and its put's live price; swiped
 * open, Buy and Sell of the call or put, which go to [events]. The selected row is the strike
 * nearest the underlying's price.
 */
class OptionChainItem(
    private val data: OptionChainData,
    private val swipeItemManager: SwipeItemManager,
    private val events: PublishSubject<CashEvent.ItemEvent>
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var selected = false
    private var binding: ItemOptionChainBinding? = null

    fun optionData() = data

    /** The row's views while it is shown. */
    fun rowBinding() = binding

    override fun isSelected() = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
        notifyChanged()
    }

    /** Takes the tick when it is the call's or the put's, and shows it. */
    fun update(response: CommodityResponse) {
        if (data.call.update(response) or data.put.update(response)) notifyChanged()
    }

    override fun getLayout() = R.layout.item_option_chain

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = ItemOptionChainBinding.bind(viewHolder.itemView)
        binding = row
        row.lyChainFront.layoutParams.width = viewHolder.itemView.resources.displayMetrics.widthPixels
        row.tvCallPrice.text = priceText(data.call)
        row.tvStrike.text = "%.2f".format(data.strike.price)
        row.tvPutPrice.text = priceText(data.put)
        row.root.setBackgroundColor(
            if (selected) ContextCompat.getColor(row.root.context, R.color.quote_chain_selected) else Color.TRANSPARENT
        )
        row.btnBuyCall.setOnClickListener { events.onNext(CashEvent.ItemEvent(data.call.scrip, true)) }
        row.btnSellCall.setOnClickListener { events.onNext(CashEvent.ItemEvent(data.call.scrip, false)) }
        row.btnBuyPut.setOnClickListener { events.onNext(CashEvent.ItemEvent(data.put.scrip, true)) }
        row.btnSellPut.setOnClickListener { events.onNext(CashEvent.ItemEvent(data.put.scrip, false)) }
        swipeItemManager.bind(row.root, position)
    }

    override fun unbind(viewHolder: GroupieViewHolder) {
        binding = null
    }

    private fun priceText(leg: OptionLeg) = "%.2f (%+.2f%%)".format(leg.lastPrice, leg.changePercent)
}
