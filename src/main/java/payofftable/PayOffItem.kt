/*
 * Binds one pay-off row in a Groupie list, filling the price, profit and loss cells and shading
 * alternate rows.
 */
package payofftable

import android.graphics.Color
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView.PayOffTableUiData
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.util.Locale
import m60.PnlFormatter

/** One row of the pay-off table: the price, and the profit or the loss there; [isOdd] rows are shaded. */
class PayOffItem(private val data: PayOffTableUiData, private val isOdd: Boolean) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_pay_off_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        // Both cases set a colour because row views are reused; a view that was shaded must be
        // cleared when it binds an unshaded row.
        row.setBackgroundColor(if (isOdd) SHADE else Color.TRANSPARENT)
        // Locale.US keeps a dot as the decimal separator, so a price of 101.456 shows as "101.46".
        row.findViewById<TextView>(R.id.pay_off_price).text = String.format(Locale.US, "%.2f", data.price)
        // A null profit or loss shows "-" in its cell.
        row.findViewById<TextView>(R.id.pay_off_profit).text = data.profitValue?.let { PnlFormatter.colorPnl(PnlFormatter.formatPnl(it), true) } ?: "-"
        row.findViewById<TextView>(R.id.pay_off_loss).text = data.lossValue?.let { PnlFormatter.colorPnl(PnlFormatter.formatPnl(it), false) } ?: "-"
    }

    override fun hasSameContentAs(other: Item<*>) = other is PayOffItem && other.data == data && other.isOdd == isOdd

    private companion object {
        const val SHADE = 0x0F000000
    }
}
