/*
 * Binds a completed order as an expandable row and lists its fills under it. Selecting a collapsed
 * row marks it loading and publishes DetailsRequested. The caller later supplies the fills through
 * setSubItems and ends the spinner with hideLoading. Collapsing clears the loading flag, and each
 * bind rebuilds the nested fill rows from subItems only while expanded.
 */
package items

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import product.ProductNameProvider
import tradebook.TradeBookEvent
import tradingdata.TradeData

/**
 * A completed order: scrip, traded quantity, average price and status. Opening it asks for its
 * trades (shown loading until [setSubItems] gives them) and lists them under the row.
 */
class TradeItem(
    private val tradeData: TradeData,
    private val clickListener: OnItemClickListener,
    private val events: PublishSubject<TradeBookEvent>,
    expanded: Boolean,
    private val productNameProvider: ProductNameProvider
) : ExpandableRow(tradeData.orderId.hashCode().toLong(), expanded) {

    val tradeTransaction get() = tradeData.transaction

    private var loading = false
    private var subItems: List<TradeDetailItem> = emptyList()

    override fun getLayout() = R.layout.item_tr_trade

    override fun setSelected(selected: Boolean) {
        // Only a collapsed row asks for details, so selecting a row that is already open sends no
        // second request.
        if (selected && !isExpanded()) {
            loading = true
            events.onNext(TradeBookEvent.DetailsRequested(tradeTransaction))
        }
        setExpanded(selected)
    }

    override fun setExpanded(expanded: Boolean) {
        // Clearing the flag here means a collapsed row carries no stale loading state into its
        // next bind.
        if (!expanded) loading = false
        super.setExpanded(expanded)
    }

    /**
     * This only clears the flag, and the spinner goes on the next bind. Call it before
     * setSubItems, whose rebind then hides the spinner.
     */
    fun hideLoading() {
        loading = false
    }

    fun setSubItems(items: List<TradeDetailItem>) {
        subItems = items
        notifyChanged()
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_tr_symbol).text = tradeData.symbol
        view.findViewById<TextView>(R.id.tv_tr_qty).text = tradeData.tradedQuantity.toString()
        view.findViewById<TextView>(R.id.tv_tr_price).text = "%.2f".format(tradeData.averagePrice)
        val product = productNameProvider.getProductName(
            if (tradeData.product == "I") ProductType.INTRADAY.id else ProductType.DELIVERY.id, Exchange.getInstance(tradeData.exchangeCode)
        )
        view.findViewById<TextView>(R.id.tv_tr_status).text = view.context.getString(
            R.string.tr_order_status, tradeData.action, product, tradeData.identifier().status.toString()
        )
        view.findViewById<View>(R.id.pb_tr_trades).visibility = if (isExpanded() && loading) View.VISIBLE else View.GONE
        val trades = view.findViewById<LinearLayout>(R.id.ll_tr_trades)
        // The container is emptied first because the view may be recycled and would otherwise keep
        // another trade's fills or duplicate these.
        trades.removeAllViews()
        if (isExpanded()) subItems.forEachIndexed { index, item ->
            val row = LayoutInflater.from(view.context).inflate(item.getLayout(), trades, false)
            // Each fill gets a fresh view holder on its own layout and is bound with its index in
            // the list.
            item.bind(item.createViewHolder(row), index)
            trades.addView(row)
        }
        view.setOnClickListener { clickListener.onItemClick(this, it) }
    }
}
