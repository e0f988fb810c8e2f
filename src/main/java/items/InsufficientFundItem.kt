/*
 * Shows the formatted shortfall, an add-funds line with the user's client code and an add-funds
 * label. A tap publishes AddFunds carrying the shortfall.
 */
package items

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.AmountFormatter
import io.reactivex.subjects.PublishSubject
import presentation.PotDetailNavEvent
import user.UserManager

/** Tells how much the customer's funds fall short of the strategy's; a tap asks to add funds. */
class InsufficientFundItem(
    var shortfall: Double,
    private val navEvents: PublishSubject<PotDetailNavEvent>,
    private val userManager: UserManager
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        bindRow(view, context.getString(R.string.insta_insufficient_funds, AmountFormatter.format(shortfall)),
            context.getString(R.string.insta_add_funds_for, userManager.clientCode()), context.getString(R.string.insta_add_funds))
        view.setOnClickListener { navEvents.onNext(PotDetailNavEvent.AddFunds(shortfall)) }
    }

    /**
     * Callers change shortfall and then call this so the row rebinds. The tap reads shortfall when
     * it fires, so it carries the current amount.
     */
    fun refresh() = notifyChanged()
}
