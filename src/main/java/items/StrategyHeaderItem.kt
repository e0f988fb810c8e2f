/*
 * Shows the strategy's title and description, resolved against the view's context, and a tap
 * publishes StrategyInfo. The value side names single or multi leg from productCode, but only for
 * custom strategies or in pro mode; otherwise it is left blank.
 */
package items

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import details.StrategyHeader
import io.reactivex.subjects.PublishSubject
import presentation.PotDetailFormatter
import presentation.PotDetailNavEvent

/** The strategy's heading; a tap asks what the strategy is. */
class StrategyHeaderItem(
    private val header: StrategyHeader,
    private val productCode: Int,
    private val navEvents: PublishSubject<PotDetailNavEvent>,
    private val isCustom: Boolean,
    private val proMode: Boolean
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        // Any productCode other than MULTI_LEG counts as single leg.
        val kind = context.getString(if (productCode == PotDetailFormatter.MULTI_LEG) R.string.insta_multi_leg else R.string.insta_single_leg)
        bindRow(view, header.title.resolve(context), header.description.resolve(context),
            if (isCustom || proMode) kind else "")
        view.setOnClickListener { navEvents.onNext(PotDetailNavEvent.StrategyInfo) }
    }
}
