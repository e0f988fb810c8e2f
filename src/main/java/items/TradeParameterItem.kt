/*
 * Binds a trade parameter as a title, a value and a sub line that is hidden when empty. Any tap
 * publishes ParameterInfoClicked.
 */
package items

import com.calrirex.mobile.R
import com.calrirex.trading.core.trade.Exchange
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import presentation.PotDetailUiEvent

/** A trade parameter of the strategy (funds, break-even, risk-reward, entry price); a tap asks what it means. */
class TradeParameterItem(
    val parameter: TradeParameter,
    private val uiEvents: PublishSubject<PotDetailUiEvent>,
    private val isSpread: Boolean,
    private val segment: Exchange,
    private val isProMode: Boolean = false
) : Item<GroupieViewHolder>() {

    val title: String get() = parameter.title

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        bindRow(viewHolder.itemView, parameter.title, parameter.subValue, parameter.value)
        viewHolder.itemView.setOnClickListener { uiEvents.onNext(PotDetailUiEvent.ParameterInfoClicked) }
    }

    /**
     * TradeParameter's value and subValue are mutable; callers update them and call this so the
     * row redraws with the new text.
     */
    fun refresh() = notifyChanged()
}
