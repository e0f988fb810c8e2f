/*
 * Binds one pending order into an expandable row whose id is the hash of its order id. Text comes
 * straight from the order detail, and the product letter picks the name ProductNameProvider gives
 * for that exchange. The action strip shows only while expanded, and inside it cancel and modify
 * both appear only for cancellable orders. Row taps go to clickListener, while cancel and modify
 * publish TradeBookEvents.
 */
package items

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import product.ProductNameProvider
import tradebook.OrderItemData
import tradebook.TradeBookEvent

/**
 * A pending order: scrip, traded/ordered quantity, price, last price and status. A tap opens it
 * (through [clickListener]); an open row offers modify and, while the order is open, cancel.
 */
class OrderItem(
    val data: OrderItemData,
    private val clickListener: OnItemClickListener,
    private val events: PublishSubject<TradeBookEvent>,
    expanded: Boolean,
    private val productNameProvider: ProductNameProvider
) : ExpandableRow(data.detail.orderId.hashCode().toLong(), expanded) {

    override fun getLayout() = R.layout.item_tr_order

    /** The row shows the last price the live feed gave; the caller redraws it. */
    fun refreshRates() = Unit

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val detail = data.detail
        val context = view.context
        view.findViewById<TextView>(R.id.tv_tr_symbol).text = detail.symbol
        // Reads as traded quantity of ordered quantity, for example 25 of 100 for a part-filled
        // order.
        view.findViewById<TextView>(R.id.tv_tr_qty).text = context.getString(R.string.tr_qty_of, detail.tradedQuantity, detail.quantity)
        view.findViewById<TextView>(R.id.tv_tr_price).text = "%.2f".format(detail.price)
        // With no last price yet, the field is left blank rather than showing zero.
        view.findViewById<TextView>(R.id.tv_tr_ltp).text = data.lastPrice?.let { "%.2f".format(it) }.orEmpty()
        val product = productNameProvider.getProductName(
            if (detail.product == "I") ProductType.INTRADAY.id else ProductType.DELIVERY.id, Exchange.getInstance(detail.exchangeCode)
        )
        view.findViewById<TextView>(R.id.tv_tr_status).text =
            context.getString(R.string.tr_order_status, detail.action, product, detail.identifier().status.toString())
        view.findViewById<View>(R.id.ll_tr_actions).visibility = if (isExpanded()) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btn_tr_cancel).apply {
            visibility = if (detail.isCancellable) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(TradeBookEvent.CancelRequested(detail.identifier())) }
        }
        view.findViewById<View>(R.id.btn_tr_modify).apply {
            visibility = if (detail.isCancellable) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(TradeBookEvent.ViewEvent("Modify", detail)) }
        }
        // Passes this item, not its position, to the listener.
        view.setOnClickListener { clickListener.onItemClick(this, it) }
    }
}
