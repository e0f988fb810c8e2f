package netpositionmvp

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import items.ExpandableRow
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import product.ProductNameProvider
import viewext.toChangeText

/**
 * A position: scrip, product, net quantity, average price, last price and MTM. An open row offers
 * buy/sell more, square off (when the position is open and the report is not per instrument) and
 * convert (when the customer may convert and the report is not consolidated).
 */
class NetPositionItem(
    val row: NetPositionRow,
    private val clickListener: OnItemClickListener,
    private val events: PublishSubject<NetPositionEvent>,
    private val isReportOfInstrument: Boolean,
    expanded: Boolean,
    private val isConsolidated: Boolean,
    private val isConvertEnabled: Boolean,
    private val productNameProvider: ProductNameProvider
) : ExpandableRow(row.position.positionId.hashCode().toLong(), expanded) {

    override fun getLayout() = R.layout.item_tr_position

    /** The last price moved: the row is drawn again. */
    fun notifyPriceChange() = notifyChanged()

    /** The row reads its values from [row] when drawn, so there is nothing to copy. */
    fun refreshValues() = Unit

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val data = row.position
        view.findViewById<TextView>(R.id.tv_tr_symbol).text = data.symbol
        view.findViewById<TextView>(R.id.tv_tr_product).text = productNameProvider.getProductName(data.productType.id, data.scrip.exchange)
        view.findViewById<TextView>(R.id.tv_tr_qty).text = data.quantity.toString()
        val average = if (data.quantity >= 0) data.buyPrice else data.sellPrice
        view.findViewById<TextView>(R.id.tv_tr_price).text = "%.2f".format(average)
        view.findViewById<TextView>(R.id.tv_tr_ltp).text = "%.2f".format(row.lastPrice)
        view.findViewById<TextView>(R.id.tv_tr_mtm).text = row.summary.mtm.toChangeText()
        view.findViewById<View>(R.id.ll_tr_actions).visibility = if (isExpanded()) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btn_tr_add).setOnClickListener { events.onNext(NetPositionEvent.PlaceOrder(data)) }
        view.findViewById<View>(R.id.btn_tr_square_off).apply {
            visibility = if (data.isOpen && !isReportOfInstrument) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(NetPositionEvent.Exit(data)) }
        }
        view.findViewById<View>(R.id.btn_tr_convert).apply {
            visibility = if (data.isOpen && isConvertEnabled && !isConsolidated) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(NetPositionEvent.Select(data)) }
        }
        view.setOnClickListener { clickListener.onItemClick(this, it) }
    }
}
