/*
 * Draws one curated portfolio card and reports a tap on it through the shared event subject.
 */
package curatedfunditem

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import curatedevent.CuratedEvent
import curatedmodel.CuratedFund
import io.reactivex.subjects.PublishSubject

/** A curated portfolio's card: its name, risk and one-year return; a tap shows it ([CuratedEvent.FundSelected]). */
class CuratedFundItem(
    val fund: CuratedFund,
    private val selected: Boolean,
    private val events: PublishSubject<CuratedEvent>,
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_card

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_card_title).text = fund.name
        view.findViewById<TextView>(R.id.mf_card_detail).text = view.context.getString(R.string.mf_curated_risk, fund.risk)
        view.findViewById<TextView>(R.id.mf_card_value).text = "%.2f%% 1Y".format(fund.return1y)
        // The highlight comes only from the constructor flag. A tap does not change it, so showing
        // another choice needs new items.
        view.isSelected = selected
        // The tap only emits FundSelected. Whoever listens on events decides what the page then
        // shows.
        view.setOnClickListener { events.onNext(CuratedEvent.FundSelected(fund)) }
    }
}
