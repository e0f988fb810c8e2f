/*
 * Exposes the mutual-fund order book's date range picker, transaction-type filter, pull-to-refresh
 * container and order list. All four are looked up once, in declaration order, when bind
 * constructs the object.
 */
package databinding

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.DateRangePicker

/** View binding of fragment_mf_order_book.xml: the date range, the transaction filter and the mutual-fund orders. */
class MfOrderBookBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Its id uses snake case while the others use camel case; the lookup must match the layout
     * exactly.
     */
    val dateRangePicker: DateRangePicker = rootView.findViewById(R.id.date_range_picker)
    val spinnerTransactionType: Spinner = rootView.findViewById(R.id.spinnerTransactionType)
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)
    val orders: RecyclerView = rootView.findViewById(R.id.orders)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The only entry, since the constructor is private.
         */
        fun bind(view: View) = MfOrderBookBinding(view)
    }
}
