/*
 * Binds the stock SIP page: a nested search bar binding built on its included layout, a
 * pull-to-refresh container and a list. All are found by id in bind.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_stock_sip.xml. */
class FragmentStockSipBinding private constructor(
    private val rootView: View,
    val llStockSipSearch: LayoutStockSipSearchBinding,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentStockSipBinding(
            view, LayoutStockSipSearchBinding.bind(view.findViewById(R.id.llStockSipSearch)),
            view.findViewById(R.id.swipeRefresh), view.findViewById(R.id.recyclerView)
        )
    }
}
