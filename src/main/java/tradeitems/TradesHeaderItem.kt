/*
 * Builds the totals row shown over the trades list from figures handed in as floats. Binding only
 * sets text, colour and visibility, and nothing here reads uiEvents.
 */
package tradeitems

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.AmountFormatter
import io.reactivex.subjects.PublishSubject
import tradelist.UiEvent

/**
 * The trades list's totals: the P&L of the trades shown (booked for past trades) and, in pro mode,
 * the funds the open ones block. Its [uiEvents] are the list's.
 */
class TradesHeaderItem(
    private val marginUtilized: Float,
    private val totalPandL: Float,
    private val isPastTrades: Boolean,
    private val uiEvents: PublishSubject<UiEvent>,
    private val instaProMode: Boolean
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_trades_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.insta_trades_margin).apply {
            text = context.getString(R.string.insta_trades_margin, AmountFormatter.format(marginUtilized.toDouble()))
            // For example, pro mode on the past tab hides the margin, as does any non-pro mode.
            visibility = if (instaProMode && !isPastTrades) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.insta_trades_pnl).apply {
            // The label resource differs by tab, booked P&L for past trades, while the amount is
            // formatted the same way.
            text = context.getString(if (isPastTrades) R.string.insta_trades_booked_pnl else R.string.insta_trades_pnl,
                AmountFormatter.format(totalPandL.toDouble()))
            // Only a negative total is red: -0.5 shows as a loss, 0 as profit.
            setTextColor(ContextCompat.getColor(context, if (totalPandL < 0) R.color.insta_loss else R.color.insta_profit))
        }
    }
}
