/*
 * Binds one fund search result row. It fills the name, class and return lines from the
 * FundListItem. When the row is clickable, a tap sends an InvestmentClicked event for that item on
 * the shared subject.
 */
package n80

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import la0.FundListItem
import n70.InvestmentUiEvent

/** A scheme row of the mutual-fund search: name, class, rating and its return over [period]; tapping it tells [events] when [clickable]. */
class InvestItem(
    val item: FundListItem,
    private val clickable: Boolean,
    private val events: PublishSubject<InvestmentUiEvent>,
    private val period: String
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_search_fund

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_search_fund_name).text = item.schemeName
        // The category, sub-category and rating are formatted together through the
        // mf_search_fund_class string.
        view.findViewById<TextView>(R.id.mf_search_fund_class).text =
            view.context.getString(R.string.mf_search_fund_class, item.category, item.subCategory, item.rating)
        // When returnOver gives null for the period, the line is set to an empty string. A
        // recycled view therefore does not keep an earlier row's return.
        view.findViewById<TextView>(R.id.mf_search_fund_return).text = item.returnOver(period)
            ?.let { view.context.getString(R.string.mf_search_fund_return, it, period) }.orEmpty()
        // The listener is set to null when the row is not clickable, so a recycled view drops the
        // click it had for the row it showed before.
        view.setOnClickListener(if (clickable) View.OnClickListener { events.onNext(InvestmentUiEvent.InvestmentClicked(item)) } else null)
    }
}
