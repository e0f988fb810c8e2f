/*
 * Renders one fund holding and tracks whether it is expanded in a local flag that starts collapsed
 * and serves as both selection and isExpanded. Row taps go to the click listener, and the more
 * button sends MoreClicked with the fund to the event subject. The item id comes from the hash of
 * the fund's holdingKey, so the same fund gets the same id each time it is built.
 */
package hd0

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import gd0.DematHoldingsEvent
import io.reactivex.subjects.PublishSubject
import mapper.EquityUiMapper
import selection.SelectionAdapter
import ye0.HoldingItem

/** A fund holding's row in the demat holdings: name, units and NAV, value and gain; its more button (when [showMore]) asks for the fund's actions. */
class MutualFundItem(
    val fund: HoldingItem,
    private val eventSubject: PublishSubject<DematHoldingsEvent>,
    private val clickListener: OnItemClickListener,
    private val showMore: Boolean
) : Item<GroupieViewHolder>(fund.holdingKey.hashCode().toLong()), SelectionAdapter.Item {

    private var expanded = false

    override fun isSelected() = expanded

    override fun setSelected(selected: Boolean) {
        expanded = selected
        notifyChanged()
    }

    fun isExpanded() = expanded

    fun toggle() = setSelected(!expanded)

    override fun getLayout() = R.layout.pf_item_mf_holding

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtFundName).text = fund.name
        view.findViewById<TextView>(R.id.txtFundUnits).text =
            view.context.getString(R.string.pf_fund_units, EquityUiMapper.money(fund.units), EquityUiMapper.money(fund.nav))
        view.findViewById<TextView>(R.id.txtFundValue).text = EquityUiMapper.money(fund.currentValue)
        // Percent gain is gain times 100 over invested, so 30 on 600 gives 5. Zero invested shows
        // 0 instead of dividing by zero.
        view.findViewById<TextView>(R.id.txtFundGain).text =
            EquityUiMapper.gain(fund.gain, if (fund.invested == 0.0) 0.0 else fund.gain * 100 / fund.invested)
        view.setOnClickListener { clickListener.onItemClick(this, it) }
        // The activated state mirrors expansion, so the layout can style an expanded row.
        view.isActivated = expanded
        view.findViewById<View>(R.id.btnFundMore).apply {
            visibility = if (showMore) View.VISIBLE else View.GONE
            setOnClickListener { eventSubject.onNext(DematHoldingsEvent.MoreClicked(fund)) }
        }
    }
}
