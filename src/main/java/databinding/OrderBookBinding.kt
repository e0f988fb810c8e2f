/*
 * Exposes the order book's tab row, its trade-price, quantity and price column headers, the
 * cancel-all action, pull-to-refresh, the list and a progress bar. All are plain lookups under the
 * one root, with no nested bindings.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.tradingreportsui.R
import com.google.android.material.tabs.TabLayout

/** The views of layout fragment_orderbook_tradbook (the order book), found by id. */
class OrderBookBinding(
    private val rootView: View,
    @JvmField val tabLayout: TabLayout,
    @JvmField val tradePriceHeader: TextView,
    @JvmField val qtyHeader: TextView,
    @JvmField val priceHeader: TextView,
    @JvmField val btnAllCancel: TextView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = OrderBookBinding(
            root, root.findViewById(R.id.tab_layout), root.findViewById(R.id.trade_price_header),
            root.findViewById(R.id.qty_header), root.findViewById(R.id.price_header), root.findViewById(R.id.btn_all_cancel),
            root.findViewById(R.id.swipe_refresh), root.findViewById(R.id.recycler_view), root.findViewById(R.id.progress_bar)
        )
    }
}
