package pd0

import android.view.View
import android.widget.TextView
import bd0.UiEvent
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import dialogs.HoldingDialogs
import holdings.Holding
import io.reactivex.subjects.PublishSubject
import mapper.EquityUiMapper
import selection.SelectionAdapter
import ye0.HoldingItem

/**
 * A fund holding's row: name, units and NAV, current value and gain, and its More button, which
 * asks for the holding's actions sheet; a [readOnly] holding (shown for the second holder) has
 * no More button. Share shares the holding; a fund held elsewhere can be changed (its units and
 * average NAV, in the holding dialog) or deleted. A tap selects the row.
 */
class HoldingListItem(
    val holding: HoldingItem,
    private val readOnly: Boolean,
    private val events: PublishSubject<UiEvent>,
    private val clickListener: OnItemClickListener,
    private var isSelected: Boolean
) : Item<GroupieViewHolder>(holding.holdingKey.hashCode().toLong()), SelectionAdapter.Item {

    override fun isSelected() = isSelected

    override fun setSelected(selected: Boolean) {
        isSelected = selected
        notifyChanged()
    }

    fun toggle() = setSelected(!isSelected)

    override fun getLayout() = R.layout.pf_item_mf_holding

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtFundName).text = holding.name
        view.findViewById<TextView>(R.id.txtFundUnits).text =
            view.context.getString(R.string.pf_fund_units, EquityUiMapper.money(holding.units), EquityUiMapper.money(holding.nav))
        view.findViewById<TextView>(R.id.txtFundValue).text = EquityUiMapper.money(holding.currentValue)
        view.findViewById<TextView>(R.id.txtFundGain).text =
            EquityUiMapper.gain(holding.gain, if (holding.invested == 0.0) 0.0 else holding.gain * 100 / holding.invested)
        view.setOnClickListener { clickListener.onItemClick(this, it) }
        view.isActivated = isSelected
        view.findViewById<View>(R.id.btnFundMore).apply {
            visibility = if (readOnly) View.GONE else View.VISIBLE
            setOnClickListener { events.onNext(UiEvent.DetailClick(holding)) }
        }
        view.findViewById<View>(R.id.btnFundShare).setOnClickListener { events.onNext(UiEvent.ShareClick(holding)) }
        view.findViewById<View>(R.id.btnFundEdit).apply {
            visibility = if (holding.outside) View.VISIBLE else View.GONE
            setOnClickListener {
                HoldingDialogs.openEditor(context, Holding(0, false, holding.name, holding.holdingKey.schemeCode, holding.units, holding.avgNav)) {
                    events.onNext(UiEvent.EditClick(holding.copy(units = it.quantity, avgNav = it.price)))
                }
            }
        }
        view.findViewById<View>(R.id.btnFundDelete).apply {
            visibility = if (holding.outside) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(UiEvent.DeleteClick(holding)) }
        }
    }
}
