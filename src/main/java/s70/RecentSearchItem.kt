/*
 * Renders a past return calculation as a row that expands when selected. The scheme name always
 * shows. While the row is selected, it also shows the inputs, the results and a button that
 * publishes Select for the fund. The item holds its own selection, and setSelected redraws the
 * row. A tap on the row is handed to onClick together with this item.
 */
package s70

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import o70.UiEvent
import ra0.ReturnSearchItem
import selection.SelectionAdapter
import xj.MoneyFormatter

/**
 * A past calculation on the calculator's search: the scheme; tapped ([onClick]) it opens to show what was put in and
 * what it came to, with a button that calculates for the scheme again.
 */
class RecentSearchItem(
    private val item: ReturnSearchItem,
    private val events: PublishSubject<UiEvent>,
    private val onClick: OnItemClickListener,
    isChecked: Boolean = false
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    /**
     * Starts from isChecked, and afterwards only setSelected changes it.
     */
    private var selected = isChecked

    fun getSearchItem(): ReturnSearchItem = item

    override fun isSelected() = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
        // notifyChanged makes the adapter rebind this item, so the visibility of the detail and
        // the button follows the new state.
        notifyChanged()
    }

    override fun getLayout() = R.layout.item_return_recent

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.mf_return_recent_name).text = item.fund.name
        view.findViewById<TextView>(R.id.mf_return_recent_detail).apply {
            visibility = if (selected) View.VISIBLE else View.GONE
            // Mode "SIP" picks the SIP template and any other mode picks the lumpsum one. The
            // three amounts get a rupee prefix, and the years are passed unchanged.
            text = context.getString(
                if (item.mode == "SIP") R.string.mf_return_recent_sip else R.string.mf_return_recent_lumpsum,
                money(item.amount), item.years, money(item.invested), money(item.currentValue)
            )
        }
        view.findViewById<TextView>(R.id.mf_return_recent_again).apply {
            visibility = if (selected) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(UiEvent.Select(item.fund)) }
        }
        view.setOnClickListener { onClick.onItemClick(this, it) }
    }

    private fun money(amount: Double) = "₹" + MoneyFormatter.format(amount)
}
