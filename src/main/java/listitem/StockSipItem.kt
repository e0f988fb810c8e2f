/*
 * Binds one StockSipModel into a row showing its symbol, live price with change, a cart button and
 * an edit-mode check box. The item's stable id is scripCode * 100 + exchangeCode; for example,
 * scrip 2885 on exchange 1 gives 288501. The row's state lives in the model's scripInfo cart flag
 * plus editMode and selected, and every setter ends in notifyChanged so the row rebinds. Cart taps
 * and long presses go to the StockSipView, while plain taps go to the click listener.
 */
package listitem

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import formatting.toPercentText
import formatting.toPriceText
import io.reactivex.subjects.PublishSubject
import presentation.StockSipView
import presentation.UiEvent
import recommendation.Recommendation
import selection.SelectionAdapter

/**
 * A stock SIP row: the scrip, its live price and its cart button, which asks [view] to add it to
 * or take it out of the cart. In edit mode a check box shows whether the row is chosen.
 */
class StockSipItem(
    recommendation: Recommendation,
    private val uiEvents: PublishSubject<UiEvent>,
    private val itemClickListener: OnItemClickListener,
    private val view: StockSipView
) : Item<GroupieViewHolder>(recommendation.scripCode * 100L + recommendation.exchangeCode), SelectionAdapter.Item {

    val model = StockSipModel(recommendation)
    private var editMode = false
    private var selected = false

    override fun getLayout() = R.layout.item_stock_sip

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        row.findViewById<TextView>(R.id.txtSipSymbol).text = model.scripInfo.scrip.symbol
        row.findViewById<TextView>(R.id.txtSipPrice).text = "${model.lastPrice.toPriceText()} ${model.changePercent.toPercentText()}"
        row.findViewById<Button>(R.id.btnSipCart).apply {
            // The label follows the stored cart flag only. The tap calls onAddScrip but doesn't
            // flip the flag, so the label changes once setAddedToCart is called.
            setText(if (model.scripInfo.isSelected) R.string.wl_label_in_cart else R.string.wl_button_add_to_cart)
            setOnClickListener { view.onAddScrip(model.scripInfo) }
        }
        row.findViewById<CheckBox>(R.id.cbSipSelect).apply {
            visibility = if (editMode) View.VISIBLE else View.GONE
            isChecked = selected
        }
        row.setOnClickListener { itemClickListener.onItemClick(this, it) }
        row.setOnLongClickListener { view.onItemLongClick(this, it) }
    }

    fun setAddedToCart(added: Boolean) {
        // scripInfo is replaced with a copy carrying the new flag, and the next bind reads it
        // through this assignment.
        model.scripInfo = model.scripInfo.copy(isSelected = added)
        notifyChanged()
    }

    fun refresh() = notifyChanged()

    fun refreshQuote() = notifyChanged()

    fun toggleSelection() = setSelected(!selected)

    fun setEditMode(active: Boolean) {
        editMode = active
        // Leaving edit mode also clears the selection, so the next edit mode starts with nothing
        // chosen.
        if (!active) selected = false
        notifyChanged()
    }

    override fun isSelected() = selected

    /**
     * Unlike the ledger row, this redraws even when the flag is unchanged.
     */
    override fun setSelected(selected: Boolean) {
        this.selected = selected
        notifyChanged()
    }
}
