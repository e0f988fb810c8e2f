/*
 * Renders a heading row of a trade's detail. bind writes the name, stacks whichever optional
 * detail lines have values, and decides whether the edit-parameters button appears. The button
 * depends on the constructor flags and on actionVisible, which setActionVisible changes before
 * rebinding through notifyChanged. Taps go out on the shared uiEvents subject.
 */
package v50

import a40.StrategyInfo
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import e60.StatusKind
import formatting.toPriceText
import io.reactivex.subjects.PublishSubject
import t50.TradeDetailUiEvent

/**
 * A heading of a trade's detail. With the trade's figures it also tells the trade's status, kind
 * and date, the range its underlying is expected in ([low] to [high]) and its last close
 * ([buyAvg]), and offers the edit-parameters action when [tradeInputFutVisible] and the action is
 * allowed.
 */
class StrategyOverviewItem(
    private val tradeInputFutVisible: Boolean = false,
    private val headerName: String,
    private val tradeMode: StrategyInfo.Mode,
    private val uiEvents: PublishSubject<TradeDetailUiEvent>? = null,
    private val high: Double? = null,
    private val low: Double? = null,
    private val streetDate: String? = null,
    private val buyAvg: Double? = null,
    private val statusType: StatusKind? = null,
    private val optionStrategyType: String? = null
) : Item<GroupieViewHolder>() {

    /**
     * Starts true, so the button depends only on the constructor until setActionVisible is called.
     */
    private var actionVisible = true

    override fun getLayout() = R.layout.insta_item_trade

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.insta_row_title).text = headerName
        // A line is left out when its inputs are missing. The status line needs statusType and
        // skips an empty strategy type, the range needs both low and high, and the paper-trade
        // note needs a status and a simulated mode.
        val lines = listOfNotNull(
            statusType?.let { listOfNotNull(it.label, optionStrategyType?.takeIf { t -> t.isNotEmpty() }, streetDate).joinToString(" · ") },
            if (low != null && high != null) "Expected range ${low.toPriceText()} - ${high.toPriceText()}" else null,
            buyAvg?.let { "Last close ${it.toPriceText()}" },
            if (statusType != null && tradeMode.isSimulated()) "Paper trade" else null
        )
        view.findViewById<TextView>(R.id.insta_row_detail).apply {
            text = lines.joinToString("\n")
            // Hidden when no line applies, so an empty detail takes no space.
            visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.insta_row_value).visibility = View.GONE
        view.findViewById<Button>(R.id.insta_trade_exit).apply {
            setText(R.string.insta_edit_trade_parameters)
            // All three must hold; without uiEvents a tap would have nowhere to go.
            visibility = if (tradeInputFutVisible && actionVisible && uiEvents != null) View.VISIBLE else View.GONE
            setOnClickListener { uiEvents?.onNext(TradeDetailUiEvent.Edit) }
        }
    }

    fun setActionVisible(visible: Boolean) {
        actionVisible = visible
        notifyChanged()
    }
}
